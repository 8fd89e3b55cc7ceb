/*
 * Runs the success screen shown after a card is added, with a success image, an optional awards
 * banner, and a check on whether the account still needs a pay password or biometric. onCreate
 * reads the issuer id, registers the shared main-thread handler with LogUploadResponseManager and
 * posts any fresh cached awards info. It then builds the views and either updates the buttons at
 * once or first shows progress and queries wallet info. Clicks, the back key and the home menu
 * item all go through isPayPwdOrFingerSet; when nothing is set, password setup is launched and its
 * results come back through onActivityResult. onDestroy unregisters the handler, dismisses the
 * dialog and, if the NFC-ready flag was set, shows the NFC guide.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.marketing.common.CommonMarketingViewManager;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ZapperBindCardSuccessActivity extends BasePayActivity {
    public static final String TAG = "ZapperBindCardSuccessActivity";
    /**
     * Passed to queryWalletInfo as the message codes for its outcome; the handler treats done and
     * failed the same way.
     */
    public static final int MSG_QUERY_DONE = 256;
    public static final int MSG_QUERY_FAILED = 257;
    /**
     * Stays null until a 1896 message arrives; openAwardsDialog does nothing while it is null.
     */
    public LogUploadOpenCardSuccAwardsInfo awardsInfo;
    public HwButton nextStepButton;
    public TextView setFingerView;
    public ImageView successImageView;
    public CommonMarketingViewManager marketingViewManager;
    public String issuerId = "";
    /**
     * Set in onCreate only when NFC is ready, and cleared in onDestroy before the guide is shown.
     */
    public boolean isRouterRegistered = false;
    /**
     * Created lazily by showSetupDialog and reused, so repeated back presses share one dialog.
     */
    public HwDialogInterface alertDialog = null;
    /**
     * Bound to the main looper, so each branch below runs on the UI thread. The same handler is
     * registered with LogUploadResponseManager, given to queryWalletInfo and passed to
     * processAwardsInfo.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.m(ZapperBindCardSuccessActivity.TAG, "handleMessage what = " + msg.what, false);
            // Done and failed replies both remove the progress and recompute the buttons from the
            // current account state, so a failed query still leaves a usable screen.
            if (ZapperBindCardSuccessActivity.MSG_QUERY_DONE != msg.what && ZapperBindCardSuccessActivity.MSG_QUERY_FAILED != msg.what) {
                int i = msg.what;
                // 1896 carries the awards object; it is stored first so that later 1898 messages
                // can read its coin info.
                if (1896 == i) {
                    // awards info received
                    if (!ZapperBindCardSuccessActivity.this.isFinishing()) {
                        ZapperBindCardSuccessActivity.this.awardsInfo = (LogUploadOpenCardSuccAwardsInfo) msg.obj;
                        if (ZapperBindCardSuccessActivity.this.awardsInfo != null) {
                            // No null check on marketingViewManager is needed here:
                            // requestAwardsInfo posts this message during onCreate, and the
                            // message is only handled after onCreate returns, by which time
                            // initViews has created the manager.
                            ZapperBindCardSuccessActivity.this.marketingViewManager.showAwards(ZapperBindCardSuccessActivity.this.awardsInfo.getPromotionId(), ZapperBindCardSuccessActivity.this.awardsInfo.getAwardsTitle(), ZapperBindCardSuccessActivity.this.awardsInfo.getAwardsDesc());
                            // The handler is passed along so that follow-up work for this awards
                            // info can post back into this activity.
                            ZapperBindCardSuccessActivity.this.awardsInfo.processAwardsInfo(ZapperBindCardSuccessActivity.this.handler);
                        }
                    }
                } else if (1897 == i) {
                    String activityLabel = (String) msg.obj;
                    if (ZapperBindCardSuccessActivity.this.marketingViewManager != null) {
                        ZapperBindCardSuccessActivity.this.marketingViewManager.loadAwardsIcon(ZapperBindCardSuccessActivity.this.getApplicationContext(), activityLabel);
                        ZapperBindCardSuccessActivity.this.marketingViewManager.refreshView();
                    }
                } else if (1898 == i) {
                    Object awardsUrl2 = msg.obj;
                    if (awardsUrl2 instanceof String) {
                        ZapperBindCardSuccessActivity.this.openAwardsDialog((String) awardsUrl2);
                    }
                }
            } else {
                ZapperBindCardSuccessActivity.this.cancelProgress();
                ZapperBindCardSuccessActivity.this.updateFinishButton();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        Intent intent = getIntent();
        // Without an intent there is no issuer id, so the screen closes before any layout or
        // registration happens.
        if (intent == null) {
            finish();
            return;
        }
        this.issuerId = new SafeIntent(intent).getStringExtra("issuer_id");
        setTitle(com.huawei.nfc.R.string.nfc_add_bank_card);
        setContentView(R.layout.activity_zapper_bind_success_layout);
        com.huawei.wallet.customview.util.UiUtil.b(findViewById(R.id.root));
        // Registration lets awards updates reach this screen; it is undone in onDestroy.
        LogUploadResponseManager.registerHandler(this.handler);
        requestAwardsInfo();
        initViews();
        if (Router.getNFCOpenApi(getApplicationContext()).isWalletNfcReady(this)) {
            this.isRouterRegistered = true;
        }
        // If a password or biometric is already set, the buttons can be settled now with no wallet
        // query.
        boolean isSetPayPwdOrFinger = isPayPwdOrFingerSet();
        String str = TAG;
        LogC.m(str, "onCreate isSetPayPwdOrFinger = " + isSetPayPwdOrFinger, false);
        if (isSetPayPwdOrFinger) {
            updateFinishButton();
            return;
        }
        // The progress stays up until the query's done or failed message reaches the handler.
        showProgress(getString(R.string.nfc_loading));
        WalletInfoManager.getInstance().queryWalletInfo(NFCAccountManager.getAccountName2(), 16384, this.handler, MSG_QUERY_DONE, MSG_QUERY_FAILED, true);
    }

    private void initViews() {
        this.successImageView = (ImageView) findViewById(R.id.bind_success_imageview);
        this.nextStepButton = (HwButton) findViewById(R.id.nfc_next_step_button);
        // Both the next button and the set-fingerprint text go to onClickEvent, which treats them
        // alike.
        this.nextStepButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public final void onClick(View view) {
                ZapperBindCardSuccessActivity.this.onClickEvent(view);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.setFingerView = (TextView) findViewById(R.id.nfc_next_set_fp);
        this.setFingerView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public final void onClick(View view) {
                ZapperBindCardSuccessActivity.this.onClickEvent(view);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        setupSuccessImage();
        initMarketingView();
    }

    /**
     * Lets the image keep its own size and adds a positioning rule against its RelativeLayout
     * parent. The cast assumes that parent type.
     */
    private void setupSuccessImage() {
        ViewGroup.LayoutParams layoutParams = this.successImageView.getLayoutParams();
        UiUtil.getScreenStatus(this);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((RelativeLayout.LayoutParams) layoutParams).addRule(13, -1);
        this.successImageView.setLayoutParams(layoutParams);
        this.successImageView.setImageResource(R.drawable.ic_success);
    }

    /**
     * The manager draws into the bind_success_marketing container; init must run before showAwards
     * or refreshView is used.
     */
    private void initMarketingView() {
        this.marketingViewManager = new CommonMarketingViewManager(this, null, R.id.bind_success_marketing);
        this.marketingViewManager.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String str = TAG;
        LogC.m(str, "requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, intent);
        // Stays null for unknown request codes, so the final log line then prints null.
        String resultInfo = null;
        if (21940 == requestCode) {
            resultInfo = "BindCardSuccessActivity:pay passwd set failed with resultCode=" + resultCode;
            if (-1 == resultCode && intent != null) {
                String userPayPwd = new SafeIntent(intent).getStringExtra("pay_passWd");
                new PasswordSetManager(this).startSetPasswordByActivity(this, userPayPwd, 21980);
                resultInfo = "BindCardSuccessActivity:pay passwd is set";
            }
        } else if (21980 == requestCode) {
            if (-1 == resultCode) {
                resultInfo = "BindCardSuccessActivity:finger passwd is set";
                finish();
            } else {
                CloudEyeLogger.newEvent(907125873).setErrorCode("3110").setResultCode(resultCode).setMessage("BindCardSuccessActivity: set finger print pwd failed").putString("issuer_id", this.issuerId).upload();
                resultInfo = "BindCardSuccessActivity:finger passwd set failed with resultCode=" + resultCode;
            }
        } else {
            LogC.m(str, "unknown requestCode " + requestCode, false);
        }
        LogC.m(str, resultInfo, false);
    }

    public void onClickEvent(View v) {
        int id = v.getId();
        // Repeated clicks on the same view id are ignored, so setup cannot be launched twice by a
        // double tap.
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            return;
        }
        if (R.id.nfc_next_step_button == id || R.id.nfc_next_set_fp == id) {
            jumpToNextStep();
        } else {
            LogC.m(TAG, "onClickEvent by unknown id.", false);
        }
    }

    /**
     * Rechecks state at click time. If nothing is set, it starts password setup with request code
     * 21980, whose result onActivityResult handles; otherwise it simply finishes.
     */
    private void jumpToNextStep() {
        boolean isSetPayPwdOrFinger = isPayPwdOrFingerSet();
        String str = TAG;
        LogC.k(str, "jumpToNextActivity isSetPayPwdOrFinger = " + isSetPayPwdOrFinger);
        String result = null;
        if (!isSetPayPwdOrFinger) {
            LogC.k(str, "jump to set fp");
            PasswordSetManager passwordSetManager = new PasswordSetManager(this);
            passwordSetManager.setFromActivity("bindCardSuccess");
            passwordSetManager.startSetPassword(21980);
            result = "set finger passwd";
        } else {
            LogC.k(str, "jump to home ");
            finish();
            result = "finish bind card";
        }
        LogC.m(str, result, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling. Back is consumed (returns true), so the activity
        // closes only through handleBackAction.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        handleBackAction();
        String str = TAG;
        LogC.m(str, "key back", false);
        return true;
    }

    private void handleBackAction() {
        String str = TAG;
        LogC.m(str, "clickReturnCheckPayPassFinger", false);
        boolean isSetPayPwdOrFinger = isPayPwdOrFingerSet();
        LogC.m(str, "clickReturnCheckPayPassFinger isSetPayPwdOrFinger = " + isSetPayPwdOrFinger, false);
        // Leaving is allowed directly once something is set; otherwise the user is asked first
        // through the setup dialog.
        if (isSetPayPwdOrFinger) {
            finish();
        } else {
            showSetupDialog();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item id triggers the same back handling as the key. The method returns true for
        // every item.
        if (16908332 == item.getItemId()) {
            handleBackAction();
            LogC.m(TAG, "onOptionsItemSelected", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * Returns true in three cases: a password is set and the device supports neither fingerprint
     * nor face; a password is set with fingerprint supported and enrolled for pay; or a password
     * is set with face supported and enabled for pay. For example, a password set with fingerprint
     * supported but not enrolled and face unsupported gives false. A device with no password is
     * false in every case.
     */
    private boolean isPayPwdOrFingerSet() {
        boolean isPayPwdSet = WalletInfoManager.getInstance().isPayPassSet(NFCAccountManager.getAccountName2());
        boolean isSuportFinger = FingerPrintManager.isSupportFingerPrint();
        boolean isSuportFaceRecognise = FaceManager.getInstance(this).isFaceSupported();
        String str = TAG;
        LogC.m(str, "isSetPayPwdOrFinger, isSetPwd:" + isPayPwdSet + "|isSupportFinger:" + isSuportFinger + "|isSupportFace:" + isSuportFaceRecognise, false);
        if (isPayPwdSet && !isSuportFinger && !isSuportFaceRecognise) {
            return true;
        }
        if (isPayPwdSet && isSuportFinger && isPayFingerSet()) {
            LogC.m(str, "isSetPayPwdOrFinger, has Pay finger: true", false);
            return true;
        }
        if (isPayPwdSet && isSuportFaceRecognise && WalletInfoManager.canPayByFace(NFCAccountManager.getAccountName2())) {
            LogC.m(str, "isSetPayPwdOrFinger, has Pay face: true", false);
            return true;
        }
        LogC.m(str, "isSetPayPwdOrFinger, false", false);
        return false;
    }

    public final boolean isPayFingerSet() {
        // Fingerprint counts as set only if the device supports the pay certificate or fingerprint,
        // and the current account has fingerprint info.
        return (PayHccmUtil.getInstance().isSupportPayCertificate() || FingerPrintManager.isSupportFingerPrint())
                && FingerInfoController.isFingerprintEnabled(NFCAccountManager.getAccountName2());
    }

    /**
     * When something is set, only the next button shows. Otherwise the next button is made
     * invisible, keeping its layout space, and the set-fingerprint text may be revealed.
     */
    private void updateFinishButton() {
        String str = TAG;
        LogC.m(str, " initFinishButton ", false);
        boolean isPayPwdSet = isPayPwdOrFingerSet();
        LogC.m(str, " initFinishButton isSetPayPwdOrFinger = " + isPayPwdSet, false);
        if (isPayPwdSet) {
            this.setFingerView.setVisibility(View.GONE);
            this.nextStepButton.setVisibility(View.VISIBLE);
            return;
        }
        // The set-fingerprint text appears when fingerprint is supported but finger pay is not
        // enabled, or when face is supported but face pay is not enabled. Otherwise its visibility
        // is left as the layout defined it.
        if ((!CheckFingerPrintPasswd.isFingerPayEnabled(getApplicationContext()) && FingerPrintManager.isSupportFingerPrint())
                || (!WalletInfoManager.canPayByFace(NFCAccountManager.getAccountName2()) && FaceManager.getInstance(this).isFaceSupported())) {
            this.setFingerView.setVisibility(View.VISIBLE);
        }
        this.nextStepButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the dialog once. The message depends on whether a pay password already exists, so it
     * asks for biometric setup or for password setup.
     */
    private void showSetupDialog() {
        if (this.alertDialog == null) {
            LogC.m(TAG, "create alertDialog", false);
            this.alertDialog = WidgetBuilder.createDialog(this);
            if (WalletInfoManager.getInstance().isPayPassSet(NFCAccountManager.getAccountName2())) {
                this.alertDialog.setMessage(ResourceUtil.getString17("nfc_bind_success_is_need_biometric_vertification_text"));
            } else {
                this.alertDialog.setMessage(ResourceUtil.getString17("bankcard_non_pay_bind_success_is_need_password_vertification_text_tips"));
            }
            this.alertDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    ZapperBindCardSuccessActivity.this.onCancelDialogClick(dialogInterface, i);
                }
            });
            this.alertDialog.setPositiveButton(R.string.nfc_setting, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    ZapperBindCardSuccessActivity.this.onSetupDialogClick(dialogInterface, i);
                }
            });
            // Touching outside does not dismiss it, so the user must pick cancel (finish) or
            // settings (start setup).
            this.alertDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing while finishing or while already visible, so repeated back presses never
        // stack dialogs.
        if (!isFinishing() && !this.alertDialog.isShowing()) {
            LogC.m(TAG, "alertDialog show", false);
            this.alertDialog.show();
            return;
        }
        LogC.m(TAG, "alertDialog is showing", false);
    }

    @HAInstrumented
    public final void onSetupDialogClick(DialogInterface dialog, int which) {
        LogC.m(TAG, "user continue to set finger", false);
        dismissDialogSafely("setPositiveButton", this.alertDialog);
        jumpToNextStep();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    private void onCancelDialogClick(DialogInterface dialog, int which) {
        finish();
        LogC.m(TAG, "user not set finger", false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Does nothing while the activity is finishing, or when the dialog was never created (null).
     */
    private void dismissDialogSafely(String operationDesc, HwDialogInterface dialog) {
        if (isFinishing()) {
            LogC.j(TAG, "activity context is null", false);
        } else if (dialog != null) {
            LogC.m(TAG, operationDesc + "|dismissDialog", false);
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (this.isRouterRegistered) {
            this.isRouterRegistered = false;
            Router.getNFCOpenApi(getApplicationContext()).showNfcGuide(this);
        }
        HiServerEventUtil.reportSceneEvent(getApplicationContext(), 10001L);
        LogUploadResponseManager.unRegisterHandler();
        dismissDialogSafely("onDestroy", this.alertDialog);
        super.onDestroy();
    }

    /**
     * Only cached info for this issuer that is at most 30 seconds old is used. For example, a
     * timestamp of 10,000 ms with the current time at 45,000 gives 40,000 < 45,000, so it is
     * ignored; at 35,000 it is posted as a 1896 message.
     */
    private void requestAwardsInfo() {
        LogUploadOpenCardSuccAwardsInfo bundle = LogUploadResponseManager.getOpenCardSuccAwardsInfo(this.issuerId);
        if (bundle != null) {
            long curTimeStamp = System.currentTimeMillis();
            // awards info older than 30 seconds is ignored
            if (bundle.getTimestamp() + 30000 < curTimeStamp) {
                LogC.k(TAG, "BindCardSuccessActivity tryToGetAwardsInfo, timestamp is invalid. curTimeStamp = " + curTimeStamp + ", info.timestamp = " + bundle.getTimestamp());
            } else {
                LogC.k(TAG, "BindCardSuccessActivity tryToGetAwardsInfo, get awards info success.");
                Message msg = new Message();
                msg.what = 1896;
                msg.obj = bundle;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Requires awardsInfo from an earlier 1896 message. It copies the URL, issuer, promotion and
     * coin-award fields into extras and starts the dialog activity by explicit package and class
     * name.
     */
    private void openAwardsDialog(String awardsUrl) {
        if (this.awardsInfo != null) {
            Bundle bundle = new Bundle();
            HuaweiCoinInfo info = this.awardsInfo.getHuaweiCoinInfo();
            bundle.putString("huawei_coin_awards_url", awardsUrl);
            bundle.putString("huawei_coin_issuer_id", this.issuerId);
            bundle.putString("huawei_coin_promotion_id", this.awardsInfo.getPromotionId());
            bundle.putString("huawei_coin_award_id", info.getAwardId());
            bundle.putString("huawei_coin_award_name", info.getAwardName());
            bundle.putString("huawei_coin_awards_type", info.getAwardType());
            bundle.putString("huawei_coin_awards_obtain_link", info.getAwardObtainLink());
            bundle.putString("huawei_coin_award_cost", info.getAwardCost());
            bundle.putString("huawei_coin_collect_info_type", info.getCollectInfoType());
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.webview.BindCardSuccessDialogActivity");
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }
}
