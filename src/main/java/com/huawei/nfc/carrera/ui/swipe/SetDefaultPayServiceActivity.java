/*
 * Runs the step that makes the wallet the phone's default NFC payment service before the
 * card-swipe screen opens. onCreate records whether the launch came from a double press of the
 * power button. initData then either installs the DFBusiness feature first or goes straight to
 * saving the NFC state and calling the inherited checkNfcSupport. When NFC is available,
 * onNfcAvailable opens the swipe screen if the wallet is already the default. Otherwise it asks
 * for the default, either directly or, behind a restricted keyguard, through a dialog and a
 * keyguard dismiss. Request code 1101 ties each default-service request to onActivityResult, which
 * checks NFC again on success and otherwise calls failAndFinish to restore the saved NFC state.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CurveUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class SetDefaultPayServiceActivity extends CtidBaseActivity {
    public static final String TAG = "HiWallet:SetDefaultPayServiceActivity";

    /**
     * Looked up and shown by initView only when ProductConfigUtil.isProductEnabled() returns true;
     * otherwise it stays null.
     */
    public ImageView icon;

    /**
     * Set only in onCreate from the jump_src extra; it selects the dynamic feature path in
     * initData and the intent contents in startSwipeActivity.
     */
    public boolean isFromDoubleClickPowerBtn = false;
    /**
     * Kept so showSetDefaultPayDialog can skip building a second dialog while this one is still
     * showing.
     */
    public HwDialogInterface setDefaultPayDialog;

    /**
     * Receives the outcome of the keyguard dismiss requested by jumpToNfcSettings. Success moves
     * on to the default-service request, while cancel or error brings the dialog back so the user
     * still has to choose.
     */
    public class DismissCallback extends KeyguardManager.KeyguardDismissCallback {
        private DismissCallback() {
        }

        @Override
        public void onDismissCancelled() {
            LogC.infoWithFlag(SetDefaultPayServiceActivity.TAG, "onDismissCancelled", false);
            super.onDismissCancelled();
            SetDefaultPayServiceActivity.this.showSetDefaultPayDialog();
        }

        @Override
        public void onDismissSucceeded() {
            LogC.infoWithFlag(SetDefaultPayServiceActivity.TAG, "onDismissSucceeded", false);
            super.onDismissSucceeded();
            // Uses the same request code 1101 as showSetDefaultPayDialog, so the answer lands in
            // onActivityResult.
            DefaultPayServiceUtil.requestDefaultPayService(SetDefaultPayServiceActivity.this, 1101);
        }

        @Override
        public void onDismissError() {
            LogC.infoWithFlag(SetDefaultPayServiceActivity.TAG, "onDismissError", false);
            super.onDismissError();
            SetDefaultPayServiceActivity.this.showSetDefaultPayDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanpay_middle);
        // Calling equals on the literal means a missing extra just yields false instead of
        // throwing.
        if ("double_click_power_btn".equals(new SafeIntent(getIntent()).getStringExtra("jump_src"))) {
            LogC.infoWithFlag(TAG, "isFromDoubleClickPowerBtn", false);
            this.isFromDoubleClickPowerBtn = true;
        }
        // initView must run after setContentView so findViewById can reach the icon, and the
        // screen is woken before any NFC check or dialog starts.
        initView();
        KeyguardUtil.awakenScreenDefault(this);
        initData();
    }

    private void initData() {
        // The feature install is needed only for a double-press launch on a device where Bancomat
        // is supported; every other launch saves the NFC state and checks NFC at once.
        if (!this.isFromDoubleClickPowerBtn || !SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isBancomatSupported()) {
            LogC.infoWithFlag(TAG, "initData, save nfc status", false);
            // This saved state is what failAndFinish later puts back through restoreNfcStatus.
            NFCStatusManager.getInstance().saveNfcStatus(this);
            checkNfcSupport();
            return;
        }
        // The dynamic feature module has to be installed before the NFC check can run
        BundleDFManager.getInstance().installDynamicFeature(this, "DFBusiness", result -> handleDfResult(result));
    }

    @Override
    public void onNfcAvailable() {
        boolean isDefaultPayService = DefaultPayServiceUtil.isCurrentDefaultPayService();
        LogC.infoWithFlag(TAG, "checkAndOpenNFCEnvSuccess isDefaultPayService: " + isDefaultPayService, false);
        // The once-set flag lets a device skip the dialog after it has been shown once, even if
        // the wallet is still not the default.
        if (isDefaultPayService || CurveUtil.isNfcDefaultOnceSet()) {
            startSwipeActivity();
        } else {
            showSetDefaultPayDialog();
            // The flag is marked right after the dialog path starts, and only on curve-only
            // devices, so later launches on those devices go straight to startSwipeActivity.
            if (SupportBusinessManager.getInstance(this).isCurveSupportOnlySupported()) {
                CurveUtil.markNfcDefaultOnceSet();
            }
        }
    }

    public final void showSetDefaultPayDialog() {
        // With an unrestricted keyguard the default-service request is made directly; behind a
        // restricted keyguard the user first sees this activity's own dialog.
        if (!KeyguardUtil.isKeyguardRestricted(getApplicationContext())) {
            DefaultPayServiceUtil.requestDefaultPayService(this, 1101);
        } else if (this.setDefaultPayDialog == null || !this.setDefaultPayDialog.isShowing()) {
            LogC.infoWithFlag(TAG, "createSetDefaultPayDialog", false);
            this.setDefaultPayDialog = WidgetBuilder.createDialog(this);
            // Together with setCanceledOnTouchOutside(false), this leaves the two buttons as the
            // only ways to close the dialog.
            this.setDefaultPayDialog.setCancelable(false);
            this.setDefaultPayDialog.setMessage(com.huawei.base.R.string.wb_double_click_power_btn_nfc_not_open);
            this.setDefaultPayDialog.setPositiveButton(com.huawei.base.R.string.wb_double_click_power_btn_nfc_not_open_setting, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SetDefaultPayServiceActivity.this.setDefaultPayDialog.dismiss();
                    // The settings button dismisses the dialog first, then asks the keyguard to
                    // unlock; DismissCallback continues from there.
                    SetDefaultPayServiceActivity.this.jumpToNfcSettings(SetDefaultPayServiceActivity.this);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            }).setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SetDefaultPayServiceActivity.this.setDefaultPayDialog.dismiss();
                    // Cancel ends the flow as a failure, which also restores the saved NFC state.
                    SetDefaultPayServiceActivity.this.failAndFinish();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            this.setDefaultPayDialog.setCanceledOnTouchOutside(false);
            this.setDefaultPayDialog.show();
        }
    }

    public final void jumpToNfcSettings(Activity context) {
        LogC.infoWithFlag(TAG, "jumpToNfcSettings", false);
        if (context == null) {
            LogC.errorWithFlag(TAG, "jumpToNfcSettings, context is null", false);
            return;
        }
        KeyguardManager keyguardManager = null;
        // The instanceof test also rejects a null service, so the cast below never sees null or a
        // foreign type.
        if (context.getApplicationContext().getSystemService("keyguard") instanceof KeyguardManager) {
            keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService("keyguard");
        }
        if (keyguardManager != null) {
            keyguardManager.requestDismissKeyguard(context, new DismissCallback());
        }
    }

    public final void failAndFinish() {
        LogC.infoWithFlag(TAG, "failAndFinish", false);
        // Other phones and any ROM at API 21 or above get tip2; only a ROM below API 21 gets the
        // older tip.
        int toastText = 0;
        if (PhoneDeviceUtil.isOtherPhone()) {
            toastText = R.string.nfc_set_default_pay_cancel_tip2;
        } else if (!RomVersionUtil.isRomBelowApi21()) {
            toastText = R.string.nfc_set_default_pay_cancel_tip2;
        } else {
            toastText = R.string.nfc_set_default_pay_cancel_tip;
        }
        if (toastText != 0) {
            // The duration argument is 1 when the keyguard is not restricted and 0 when it is.
            ToastManager.showToastWithDuration(this, toastText, !KeyguardUtil.isKeyguardRestricted(getApplicationContext()) ? 1 : 0);
        }
        // preRestore must run before restoreNfcStatus, and both run before finish, so the NFC
        // state saved in initData or handleDfResult is put back on the way out.
        NFCStatusManager.getInstance().preRestore();
        NFCStatusManager.getInstance().restoreNfcStatus(getApplicationContext());
        finish();
    }

    private void initView() {
        if (ProductConfigUtil.isProductEnabled()) {
            LogC.infoWithFlag(TAG, "phone support SE", false);
            this.icon = (ImageView) findViewById(R.id.icon);
            // Moves the icon up by half the status bar height. For example, a 97 px status bar
            // gives (-97)/2 = -48, because int division truncates toward zero, and then -48.0f.
            this.icon.setY((float) ((-DisplayUtils.getStatusBarHeight(this)) / 2));
            this.icon.setVisibility(View.VISIBLE);
        }
    }

    private void startSwipeActivity() {
        SafeIntent intent = new SafeIntent(new Intent());
        // A normal launch targets the QUICKPAY2 action and is tagged as coming from the
        // fingerprint on a black screen; a double-press launch sets no action here and only passes
        // its own jump_src on.
        if (!this.isFromDoubleClickPowerBtn) {
            intent.setAction("com.huawei.oto.intent.action.QUICKPAY2");
            intent.putExtra("jump_src", "black_screen_finger_print");
        } else {
            intent.putExtra("jump_src", "double_click_power_btn");
        }
        UnionpayCodeHianalyticsUtil.endProcessWithResult(false, "onClickSetDefaultPaySevice");
        SwipeCardProcessUtil.addOnStackTopKey(this, intent);
        // setFlags replaces any flags already on the intent, so the two addFlags calls must come
        // after it; CLEAR_TASK takes effect only together with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start is only logged, and this activity is not finished here.
        try {
            startActivity(intent);
        } catch (Throwable e) {
            LogC.errorWithFlag(TAG, "startSwipeActivity failed while hit throwable", false);
        }
    }

    public final void handleDfResult(Object result) {
        // Only an Integer result equal to 0 counts as a finished install; anything else, null
        // included, reports the error and closes the activity.
        if ((result instanceof Integer) && ((Integer) result).intValue() == 0) {
            LogC.infoWithFlag(TAG, "initData, save nfc status", false);
            NFCStatusManager.getInstance().saveNfcStatus(this);
            checkNfcSupport();
            return;
        }
        BundleDFManager.getInstance().reportError(TAG, "Bancomat error");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.infoWithFlag(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // 1101 is the request code used when asking to become the default payment service
        if (requestCode == 1101) {
            // RESULT_OK runs the NFC check again instead of opening the swipe screen directly; any
            // other result, a cancel included, fails the flow.
            if (resultCode == RESULT_OK) {
                checkNfcSupport();
            } else {
                failAndFinish();
            }
        }
    }
}
