/*
 * Base activity that makes sure NFC is ready before subclass code runs, and reports the outcome
 * through the empty hooks onNfcEnabled, onNfcDisabled and onNfcOpenedByUser. checkNfcAndEnable is
 * the entry point: if NFC is ready it listens for adapter changes and continues at once; otherwise
 * it enables NFC directly or first asks the user in a dialog. Enabling shows a progress dialog,
 * starts a 10-second timeout and registers a receiver for adapter state broadcasts. The first of
 * these to resolve dismisses the progress dialog: the adapter turning on leads to
 * onOpenNfcSuccess, and a timeout or a cancelled dialog leads to onOpenNfcFailed, which finishes
 * the activity. The receiver is unregistered in onPause and onDestroy.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardBaseUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class AccessCardNfcBaseActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 1;
    public static final String TAG = "AccessCardNfcBaseActivity";
    /**
     * Dismissed when the adapter reports it is on; this class never assigns it.
     */
    public HwDialogInterface dialog;
    /**
     * Set once the first enable request has been made and never cleared here, so every later
     * enableNfc call skips straight to onOpenNfcSuccess.
     */
    public boolean enableNfcRequested = false;
    public HwProgressDialogInterface enableNfcProgressDialog;
    public EnableNFCResultRecevier nfcResultReceiver;
    public HwProgressDialogInterface progressDialog;
    /**
     * Null until the first startTimeoutTimer call, then reused for every later timeout.
     */
    public Handler timeoutHandler;

    /**
     * Drives the enable flow forward on each adapter state broadcast. It is registered only by
     * registerNfcReceiver, and the hidden constructor keeps instances tied to this activity.
     */
    public class EnableNFCResultRecevier extends BroadcastReceiver {
        private EnableNFCResultRecevier() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // A state change has arrived, so the pending timeout and the progress dialog are
            // cleared for every state value, including ones not handled below.
            AccessCardBaseUtil.removeHandlerMessages(AccessCardNfcBaseActivity.this.timeoutHandler);
            AccessCardBaseUtil.dismissProgressDialog(AccessCardNfcBaseActivity.this.enableNfcProgressDialog);
            // A missing extra falls back to 3 and is treated as the adapter being on.
            int nfcState = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 3);
            LogC.info(AccessCardNfcBaseActivity.TAG, "enable nfc result is :" + nfcState);
            // 3: adapter on, 1: adapter off
            if (nfcState == 3) {
                AccessCardBaseUtil.dismissDialog(AccessCardNfcBaseActivity.this.dialog);
                // This re-enters enableNfc. When enableNfcRequested is already set, it goes
                // straight to onOpenNfcSuccess, which checks readiness again.
                AccessCardNfcBaseActivity.this.enableNfc();
            } else if (nfcState == 1) {
                AccessCardNfcBaseActivity.this.onNfcDisabled();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParentView();
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNfcReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNfcReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001, any result other than RESULT_OK, including a cancel, ends the
        // activity.
        if (1001 == requestCode) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                onNfcOpenedByUser();
            }
        }
    }

    public void onNfcOpenedByUser() {
    }

    public void onNfcEnabled() {
    }

    public void onNfcDisabled() {
    }

    /**
     * Ready NFC registers the receiver before onNfcEnabled, so later adapter changes still reach
     * onNfcDisabled. The dialog is shown with isAutoClick true, so confirming it runs enableNfc in
     * this activity.
     */
    public void checkNfcAndEnable() {
        if (NfcUtil.isNfcAbilityReady(this)) {
            registerNfcReceiver();
            onNfcEnabled();
        } else if (AutoNfcOpenUtil.isAutoOpenNfcActive()) {
            enableNfc();
        } else {
            showOpenNfcDialog(true);
        }
    }

    /**
     * Returns true only when it has changed the requested orientation, which happens only in full
     * foldable display mode.
     */
    public boolean fixOrientationIfNeeded() {
        if (!UiUtil.isFoldableDisplayModeFull()) {
            return false;
        }
        setRequestedOrientation(9);
        return true;
    }

    /**
     * Devices that are not TAH keep their orientation. On TAH, a screen status of 2 locks portrait
     * and any other status allows rotation.
     */
    public void adjustTahOrientation() {
        LogC.info(TAG, " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDefaultPhoneModel());
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            if (UiUtil.getScreenStatusByConfig2(this, null) == 2) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        }
    }

    /**
     * Shows one of two dialog variants. Every confirming choice goes through handleOpenNfcChoice,
     * and every cancel goes through onOpenNfcFailed, which finishes the activity.
     */
    public void showOpenNfcDialog(boolean isAutoClick) {
        if (AutoNfcOpenUtil.shouldShowAutoNfcDialog()) {
            showOpenNfcDialogThreeCheck(isAutoClick);
            return;
        }
        LogC.infoWithFlag(TAG, "showOpenNFCDialog", false);
        OpenNFCDialogUtil.OpenNfcDialogCallback openNfcCallback = new OpenNFCDialogUtil.OpenNfcDialogCallback() {
            @Override
            public void onPositive() {
                AccessCardNfcBaseActivity.this.handleOpenNfcChoice(isAutoClick);
            }

            @Override
            public void onNegative() {
                LogC.infoWithFlag(AccessCardNfcBaseActivity.TAG, "cancel to openNFC", false);
                AccessCardNfcBaseActivity.this.onOpenNfcFailed();
            }
        };
        OpenNFCDialogUtil.getInstance(this).showOpenNfcDialog(this, openNfcCallback);
    }

    public void showOpenNfcDialogThreeCheck(boolean isAutoClick) {
        LogC.infoWithFlag(TAG, "showThreeOpenNFCDialog", false);
        OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback threeCheckCallback = new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
            @Override
            public void onSure() {
                AccessCardNfcBaseActivity.this.handleOpenNfcChoice(isAutoClick);
            }

            @Override
            public void onCancel(boolean isCheckedAutoOpenChecked) {
                LogC.infoWithFlag(AccessCardNfcBaseActivity.TAG, "cancel to openNFC", false);
                AccessCardNfcBaseActivity.this.onOpenNfcFailed();
            }

            @Override
            public void onAutoOpenUsed() {
                AccessCardNfcBaseActivity.this.handleOpenNfcChoice(isAutoClick);
            }
        };
        OpenNFCDialogUtil.getInstance(this).showOpenNfcThreeCheckBoxDialog(this, threeCheckCallback);
    }

    /**
     * With isAutoClick true, this activity enables NFC itself, with a progress dialog and timeout.
     * With false, the work is handed to AccessCardBaseUtil.enableNfcIfNeeded and no timeout is
     * started here.
     */
    public final void handleOpenNfcChoice(boolean isAutoClick) {
        if (isAutoClick) {
            enableNfc();
        } else {
            AccessCardBaseUtil.enableNfcIfNeeded(this);
        }
    }

    /**
     * Called when enabling has been requested or the adapter reported on, but NFC may not be ready
     * yet. The isFinishing check keeps a finishing activity from starting new work.
     */
    public void onOpenNfcSuccess() {
        LogC.info(TAG, "openNFCEnvironmentSuccess");
        // If NFC is not ready yet, nothing is cleared and a timeout is queued so the activity
        // still fails if NFC never becomes ready.
        if (!isFinishing()) {
            if (NfcUtil.isNfcAbilityReady(this)) {
                finishNfcOpen();
                onNfcEnabled();
            } else {
                startTimeoutTimer();
            }
        }
    }

    /**
     * The common failure path, reached from a cancelled dialog and from the timeout.
     */
    public final void onOpenNfcFailed() {
        LogC.info(TAG, "openNFCFailed");
        AccessCardBaseUtil.removeHandlerMessages(this.timeoutHandler);
        AccessCardBaseUtil.dismissProgressDialog(this.enableNfcProgressDialog);
        finish();
    }

    /**
     * Marks the result as successful before cleanup, so callers of this activity see RESULT_OK
     * even if the activity finishes later.
     */
    public void finishNfcOpen() {
        setResult(RESULT_OK);
        AccessCardBaseUtil.removeHandlerMessages(this.timeoutHandler);
        AccessCardBaseUtil.dismissProgressDialog(this.enableNfcProgressDialog);
    }

    /**
     * Does nothing when NFC is already ready and does not touch enableNfcRequested. In both
     * branches the timeout and the receiver are set up before the NfcUtil calls, so a state
     * broadcast caused by those calls is not missed.
     */
    public void forceEnableNfc() {
        if (!NfcUtil.isNfcAbilityReady(this)) {
            if (NfcUtil.isNfcOpened(this)) {
                // NFC is on but not ready: switch it off and on again
                LogC.info(TAG, "disenableNFC first and enable");
                this.enableNfcProgressDialog = AccessCardBaseUtil.showProgressDialog(this, getString(R.string.nfc_open_swipe_setting));
                startTimeoutTimer();
                registerNfcReceiver();
                NfcUtil.isNfcAvailable(this);
                NfcUtil.isNfcSwitchOn(this);
                return;
            }
            LogC.info(TAG, "enableNFC");
            this.enableNfcProgressDialog = AccessCardBaseUtil.showProgressDialog(this, getString(R.string.nfc_open_swipe_setting));
            startTimeoutTimer();
            registerNfcReceiver();
            NfcUtil.isNfcSwitchOn(this);
        }
    }

    /**
     * The flag keeps a second enable request from stacking another progress dialog and timeout. If
     * NFC is already opened, nothing is started; the flag is set and success is checked directly.
     */
    private void enableNfc() {
        if (!this.enableNfcRequested) {
            if (!NfcUtil.isNfcOpened(this)) {
                LogC.info(TAG, "enableNFC");
                this.enableNfcProgressDialog = AccessCardBaseUtil.showProgressDialog(this, getString(R.string.nfc_open_swipe_setting));
                startTimeoutTimer();
                registerNfcReceiver();
                NfcUtil.isNfcSwitchOn(this);
                this.enableNfcRequested = true;
                return;
            }
            this.enableNfcRequested = true;
        }
        onOpenNfcSuccess();
    }

    // Treats NFC opening as failed if no state change arrives within 10 seconds
    private void startTimeoutTimer() {
        if (this.timeoutHandler == null) {
            // The message only triggers failure while the activity is still alive, so a late
            // timeout after finishing does nothing.
            this.timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!AccessCardNfcBaseActivity.this.isFinishing()) {
                        AccessCardNfcBaseActivity.this.onOpenNfcFailed();
                    }
                }
            };
        }
        // Each call queues another message on the same handler, so a single removal of the
        // handler's messages cancels all of them.
        this.timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    private void registerNfcReceiver() {
        // A new receiver replaces the field on every call. If registration throws
        // IllegalStateException, the error is logged and the flow continues, relying on the
        // timeout.
        this.nfcResultReceiver = new EnableNFCResultRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        try {
            registerReceiver(this.nfcResultReceiver, filter);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "registerNFCRecevier has IllegalStateException");
        }
    }

    private void unregisterNfcReceiver() {
        if (this.nfcResultReceiver != null) {
            // The field is cleared after unregistering, so the onPause and onDestroy calls do not
            // unregister the same receiver twice.
            unregisterReceiver(this.nfcResultReceiver);
            this.nfcResultReceiver = null;
        }
    }

    /**
     * Public counterpart of unregisterNfcReceiver, so subclasses can stop listening before the
     * activity pauses.
     */
    public void stopListeningNfcResult() {
        if (this.nfcResultReceiver != null) {
            unregisterReceiver(this.nfcResultReceiver);
            this.nfcResultReceiver = null;
        }
    }

    @Override
    public void cancelProgress() {
        // Clearing the field makes the next showProgress build a fresh dialog.
        if (!isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void showProgress(String msg) {
        // An existing dialog is reused with the new message. It cannot be dismissed by touch or
        // back, so only cancelProgress closes it.
        if (!isFinishing()) {
            if (this.progressDialog == null) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this);
            }
            this.progressDialog.setMessage(msg);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }
}
