/*
 * Runs a one-shot flow that turns on fingerprint or face payment, chosen by the "setFingerOrFace"
 * extra, and closes the screen when the flow ends or fails. onCreate checks the extras, the user
 * id and the network, then initData makes sure the wallet security info is loaded. When that info
 * or the user info arrives, startSetupByType checks the preconditions and branches into the finger
 * or face path. Each path verifies the payment password first, then requests a certificate through
 * the hccm controller or opens a biometric dialog, and the results come back as Handler messages
 * to handleLocalMessage. The isClickFace and isClickFinger flags record which path is in progress,
 * and mInitParams carries secretData, extraData and bindId from one step to the next.
 */
package com.huawei.wallet.usercenter.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.dialog.FaceRecordTipDialog;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.finger.utils.FingerStructureUtils;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.FingerPrintRecordTipDialog;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.BaseThreeAuthTypeActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.IsShowVerifyListener;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.TypeCheckListener;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.usercenter.setting.controller.FaceSettingController;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmCallBack;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmController;
import com.huawei.wallet.usercenter.setting.controller.IFaceViewCallback;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.PermissionCheck;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Serves as its own face-view callback and certificate callback, so FaceSettingController and
 * HwUiPayHccmController report back into this activity rather than into separate listener objects.
 */
public class PaymentQuickSettingsActivity extends BaseThreeAuthTypeActivity implements IFaceViewCallback, HwUiPayHccmCallBack {
    public static final int BIOMETRIC_TYPE_FACE_BIND = 4;
    /**
     * Dialog code passed to showErrorMessage by showPassLockedDialog when the payment password is
     * locked.
     */
    public static final int CODE_PASS_LOCKED = 2014062034;
    public static final int ERROR_UNKNOWN = -13;
    public static final int FACE_AUTH_TYPE = 4;
    public static final String KEY_NEED_BIOMETRIC_VERIFICATION = "is_need_biometric_verification";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_RESET_FINGERPRINT = "resetFingerprint";
    /**
     * Sent by showFaceAuthDialog when binding the face fails or the dialog returns another type;
     * handleLocalMessage then abandons the certificate.
     */
    public static final int MSG_BIND_CERT_FAIL = 1017;
    /**
     * handleLocalMessage routes this value to turnOffFaceSuccess, whatever the constant's name
     * says.
     */
    public static final int MSG_FACE_ENROLL = 1009;
    /**
     * handleLocalMessage routes this value to turnOffFaceFail.
     */
    public static final int MSG_FACE_QUERY = 1010;
    /**
     * handleLocalMessage routes this value to turnOnFaceSuccess, then syncs the safe lock and
     * shows the success toast.
     */
    public static final int MSG_FACE_SET_DEFAULT = 1007;
    /**
     * handleLocalMessage routes this value to turnOnFaceFail.
     */
    public static final int MSG_FACE_STATUS = 1008;
    /**
     * Failure "what" that setFingerPrintPwd hands to ConsumerInfoManager; it leads to the
     * set-failed dialog.
     */
    public static final int MSG_FINGER_SET_FAIL = 1003;
    /**
     * Success "what" that setFingerPrintPwd hands to ConsumerInfoManager; it is handled by
     * turnOnFingerprintSuccess.
     */
    public static final int MSG_FINGER_SET_RESULT = 1002;
    public static final int MSG_RESERVED_100 = 100;
    public static final int MSG_RESERVED_1000 = 1000;
    public static final int MSG_RESERVED_1001 = 1001;
    public static final int MSG_RESERVED_101 = 101;
    public static final int MSG_RESERVED_103 = 103;
    public static final int MSG_RESERVED_104 = 104;
    public static final int MSG_RESERVED_1011 = 1011;
    public static final int MSG_RESERVED_1012 = 1012;
    public static final int MSG_RESERVED_28 = 28;
    public static final int MSG_RESERVED_29 = 29;
    public static final int PASSWD_TYPE_FINGERPRINT = 2;
    public static final String TAG = "PaymentQuickSettingsActivity";
    /**
     * Both isSetted flags are re-read from WalletInfoManager each time checkSetupPreconditions
     * runs; if either is true, the activity closes without setting anything up.
     */
    public boolean isSettedFinger;
    public boolean isSettedFace;
    /**
     * Records which biometric path started the password verification, so the shared callbacks
     * onPayPassVerifySuccess, onPayPassVerifyFail and onCertificateReceived know where to go next;
     * each consumer resets the flag it acts on.
     */
    public boolean isClickFace = false;
    public boolean isClickFinger = false;
    /**
     * Assigned in initData; it stays null if onCreate finishes early.
     */
    public FaceManager mFaceManager = null;
    /**
     * Created lazily by onPayPassVerifySuccess or processFinger, and reused for later certificate
     * requests.
     */
    public HwUiPayHccmController mHccm;
    public LocalHandler mHandler = new LocalHandler(this);
    /**
     * Filled asynchronously by judgeShowFaceSwitch on success; it stays null if that query fails.
     */
    public Map<String, String> mMap;
    public FaceSettingController mMyFaceController;
    /**
     * Holds the current biometric or password dialog; every dialog callback sets it back to null.
     */
    public PassWdAuthDialogFragment mPassWdAuthDialog;
    /**
     * Decrypted from the "pwd" extra; on the reset path it becomes secretData, so the password
     * does not have to be verified again.
     */
    public String mPwd = "";
    public ViewGroup mQuickLayout;
    /**
     * True only while a fingerprint reset requested by the caller is in progress;
     * finishResetFingerprint clears it.
     */
    public boolean mResetFingerPrint = false;
    /**
     * Expected to be "finger" or "face"; any other value makes startSetupByType do nothing after
     * its checks.
     */
    public String mSetFingerOrFace = "";
    public long mTimeStamp = 0L;

    /**
     * Keeps only a weak reference to the activity, so queued messages do not keep a finished
     * activity alive; a message that arrives after the activity is collected is logged and
     * dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PaymentQuickSettingsActivity> activityRef;

        public LocalHandler(PaymentQuickSettingsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentQuickSettingsActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.e(PaymentQuickSettingsActivity.TAG, "activity is null", false);
            } else {
                activity.handleLocalMessage(msg);
            }
        }
    }

    @Override
    public boolean isFaceAvailable() {
        // Always reports face as unavailable to the callers of IFaceViewCallback.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d(TAG, "onCreate start ");
        super.onCreate(savedInstanceState);
        // Applied before any content is set, so the whole screen uses the secure flag.
        SecureKeyboardUtil.applySecureFlag(this);
        // SafeIntent wraps the launch intent for reading its extras; without extras the flow falls
        // through to the reset and finish at the end.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.mSetFingerOrFace = bundle.getString("setFingerOrFace", "");
            this.mResetFingerPrint = bundle.getBoolean(KEY_RESET_FINGERPRINT, false);
            // The password arrives encrypted with the persistent AES helper; the decrypted value
            // is kept only in mPwd.
            this.mPwd = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString(KEY_PWD));
            // Every later step keys its calls on the user id, so a missing InitParams or an empty
            // user id ends the activity at once.
            if (this.mInitParams == null || TextUtils.isEmpty(this.mInitParams.getUserId())) {
                LogC.i(TAG, "finish cause mInitParams is invalid", false);
                finish();
                return;
            } else if (Util.isNetworkAvailable(this.mContext)) {
                UiUtil.setThemeByGray(this, true);
                setContentView(LayoutInflater.from(this).inflate(R.layout.activity_payment_quick_set_layout, null));
                // Runs before initData, so the certificate check uses this user id before any
                // setup starts.
                FingerInfoController.checkDeleteCertificate(this.mInitParams.getUserId());
                initData();
                // Holds a wake lock while the setup flow runs.
                KeyguardUtil.beginWakeLock(this);
                LogC.d(TAG, "onCreate end ");
                return;
            } else {
                SecureKeyboardUtil.showToast(this.mContext, R.string.huaweipay_network_error);
                finish();
                return;
            }
        }
        // Reached only when the intent has no extras; it clears the reset state and the password
        // before finishing.
        this.mResetFingerPrint = false;
        this.mPwd = "";
        LogC.e(TAG, "getIntent() is not null but getIntent().getExtras() is null ", false);
        finish();
    }

    @Override
    public void onResume() {
        LogC.d(TAG, "onResume start ");
        super.onResume();
        // Refreshes the wallet info with flag 16384 on each resume, but only for an account known
        // to PayAccountManager; the success callback then re-enters startSetupByType.
        if (PayAccountManager.queryAccountInfo(this.mInitParams.getUserId()) != null) {
            queryWalletInfo(this.mInitParams.getUserId(), 16384);
        }
        LogC.d(TAG, "onResume end ");
    }

    private void initData() {
        // If the security info is not cached yet, it is queried with flag 17152 behind a progress
        // dialog, and onWalletInfoQuerySuccess continues the flow; offline, the activity finishes.
        if (!hasQuerySecurityInfo()) {
            if (Util.isNetworkAvailable(this)) {
                showProgress20();
                queryWalletInfo(this.mInitParams.getUserId(), 17152);
            } else {
                finish();
                return;
            }
        }
        // The face objects are created even while the wallet query is pending, so processFaceClick
        // and the handler branches can use them once setup starts.
        this.mFaceManager = FaceManager.getInstance(this);
        this.mMyFaceController = new FaceSettingController(this);
        // Passes this activity as the callback for the face payment version query.
        this.mMyFaceController.queryFacePaymentVersion(this);
        judgeShowFaceSwitch();
    }

    public final void showLoadingProgress() {
        showProgress(getString(R.string.wallet_main_loading));
    }

    public void showProgress20() {
        // Posts to the UI thread, so it can be called from network or worker callbacks.
        UIUtil.runOnUiThread(this::showLoadingProgress);
    }

    @Override
    public void hideLoading() {
        cancelProgress();
        finish();
    }

    @Override
    public void showLoading() {
        showProgress20();
    }

    @Override
    public void dismissProgress() {
        // Posts the cancel to the UI thread, so handler and callback code can dismiss the progress
        // dialog from any thread.
        UIUtil.runOnUiThread(this::cancelProgress);
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "finish onBackPressed", false);
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i(TAG, "finish onHomeReturnArrowClick", false);
        finish();
    }

    @Override
    public void queryWalletInfo5(boolean is) {
        // Uses the same flag value 16384 as onResume and refreshCardList, and passes the boolean
        // on.
        queryWalletInfo(this.mInitParams.getUserId(), 16384, is);
    }

    @Override
    public void showPaymentGuide() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.d(TAG, "onResume onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout();
    }

    private void updateOrientationLayout() {
        // Insets are applied only on devices whose resources allow orientation changes; the root
        // view is looked up once and cached in mQuickLayout.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            if (this.mQuickLayout == null) {
                this.mQuickLayout = (ViewGroup) findViewById(R.id.payment_quick_set_activity_root_layout);
            }
            UIUtil.applyHorizontalInset(this, this.mQuickLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        LogC.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public FaceManager getFaceManager() {
        return this.mFaceManager;
    }

    @Override
    public void showErrorRes(int stringId) {
        // The string resource is formatted with the number 5 as its argument; closing the dialog
        // finishes the activity.
        SecureKeyboardUtil.showErrorDialog(this, this.mContext.getResources().getString(stringId, Integer.valueOf(5)), event -> finish());
    }

    public final void showFaceAuthDialog(int type) {
        // Turns off quick set in the base class before the dialog opens.
        setNeedQuickSet(false);
        // The given type sets the dialog's auth mode; only type 4 leads to the face bind below.
        this.mPassWdAuthDialog = PassWdAuthDialogFragment.newInstance(getString(R.string.hwpay_finger_print_pwd_all), getString(R.string.hwpay_open_finger_print_pwd_tips), type, false);
        this.mPassWdAuthDialog.hideButtons();
        this.mPassWdAuthDialog.showWithListener(this, this.mInitParams.getUserId(), new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int passWdType, String passwd, String passwdCode) {
                LogC.i(PaymentQuickSettingsActivity.TAG, "onPassWdDialogFinishCallBack", false);
                PaymentQuickSettingsActivity.this.mPassWdAuthDialog = null;
                // The face is turned on only when the type is 4 and bindBiometricAuth succeeds;
                // any other type or a failed bind falls through to the bind-failure message and
                // the failure report.
                if (type == 4) {
                    LogC.i(PaymentQuickSettingsActivity.TAG, "start bind face id", false);
                    if (PayHccmRequestManager.getInstance().bindBiometricAuth(PaymentQuickSettingsActivity.this.mInitParams.getUserId(), 4, false)) {
                        if (PaymentQuickSettingsActivity.this.mMyFaceController != null) {
                            // FaceSettingController reports its result later through the handler
                            // values 1007 or 1008.
                            PaymentQuickSettingsActivity.this.mMyFaceController.turnOnFacePwd(PaymentQuickSettingsActivity.this.mFaceManager);
                            return;
                        } else {
                            LogC.e(PaymentQuickSettingsActivity.TAG, "faceSettingController is null", false);
                            return;
                        }
                    }
                }
                // The failure goes through the handler, so the certificate is abandoned in
                // handleLocalMessage on the handler's thread.
                PaymentQuickSettingsActivity.this.mHandler.sendMessage(Message.obtain(PaymentQuickSettingsActivity.this.mHandler, 1017));
                FaceOperationAnlytics.reportSceneWallet088("Wallet_088004", "", "auth fail" + type, "001", false);
                LogC.i(PaymentQuickSettingsActivity.TAG, "face auth fail", false);
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                // Cancelling ends the whole flow and is reported with result "-2".
                PaymentQuickSettingsActivity.this.mPassWdAuthDialog = null;
                PaymentQuickSettingsActivity.this.dismissProgress();
                PaymentQuickSettingsActivity.this.finish();
                LogC.i(PaymentQuickSettingsActivity.TAG, "face auth cancel", false);
                FaceOperationAnlytics.reportSceneWallet088("Wallet_088003", "", "", "-2", false);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    @Override
    public InitParams getInitParams() {
        return this.mInitParams;
    }

    @Override
    public void onPayPassVerified() {
    }

    @Override
    public void showErrorString(int resID) {
        SecureKeyboardUtil.showToast(this, resID);
    }

    @Override
    public void onCertificateReceived(int resultCode, PayHccmResponse response) {
        LogC.d(TAG, "hccmRequestCertificateSuccess");
        // Only one flag is consumed per certificate, and face wins if both are set; the face path
        // takes the first enrolled face id as bindId before it opens the auth dialog.
        if (this.isClickFace) {
            this.isClickFace = false;
            this.mInitParams.bindId = "" + this.mFaceManager.getEnrolledFaceIds()[0];
            if (this.mMyFaceController != null) {
                showFaceAuthDialog(4);
            }
        } else if (this.isClickFinger) {
            // After the certificate arrives, the finger path moves on to the fingerprint dialog,
            // as processFinger does when certificates are not supported.
            LogC.d(TAG, "hccmRequestCertificateSuccess isClickFinger");
            this.isClickFinger = false;
            openFingerprintDialog();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String passwd, int passWdType) {
        LogC.i(TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        super.onPayPassVerifySuccess(passwd, passWdType);
        // Both fields are cleared first, so a value from an earlier attempt cannot go with the new
        // verification.
        this.mInitParams.extraData = null;
        this.mInitParams.secretData = null;
        // A passWdType of 1 puts the value into extraData with a "finger print=" prefix and turns
        // off autoSelectCard; any other type puts it into secretData, which setFingerPrintPwd
        // later reads.
        if (passWdType == 1) {
            this.mInitParams.autoSelectCard = false;
            this.mInitParams.extraData = "finger print=" + passwd;
        } else {
            this.mInitParams.secretData = passwd;
        }
        // Face always requests a certificate next; finger goes through processFinger, which may
        // skip the certificate.
        if (this.isClickFace) {
            if (this.mHccm == null) {
                this.mHccm = new HwUiPayHccmController(this);
            }
            this.mHccm.requestCertificate();
        } else if (this.isClickFinger) {
            processFinger();
        }
    }

    public final void processFinger() {
        LogC.d(TAG, "processFinger ");
        if (this.mHccm == null) {
            LogC.d(TAG, "processFinger hwUiPayHccmController == null ");
            this.mHccm = new HwUiPayHccmController(this);
        }
        // A support state of 530 means a certificate is requested first, and onCertificateReceived
        // later opens the dialog; any other state opens the fingerprint dialog at once.
        if (FingerInfoController.getFpSetSupportState() == 530) {
            LogC.d(TAG, "processFinger support certificate");
            this.mHccm.requestCertificate();
            return;
        }
        LogC.d(TAG, "processFinger not support certificate");
        openFingerprintDialog();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.i(TAG, "onPayPassVerifyFail, errorCode = " + errorCode, false);
        // Both flags are reset so a later verification cannot resume a stale path; the face
        // failure is also reported with the error code.
        if (this.isClickFace) {
            LogC.i(TAG, "onPayPassVerifyFail, isClickFace", false);
            FaceOperationAnlytics.reportSceneWallet088("Wallet_088002", "", errorCode, "001", false);
            this.isClickFace = false;
        }
        if (this.isClickFinger) {
            LogC.i(TAG, "onPayPassVerifyFail, isClickFinger", false);
            this.isClickFinger = false;
        }
        // Any failed password verification ends the activity.
        finish();
    }

    @Override
    public void showLockedPassError(SecurityEnhanceRequestResponseBase t) {
        // Only PayPassResponseBase carries the locked-message data; any other response type is
        // only logged.
        if (t instanceof PayPassResponseBase) {
            showPassLockedDialog(ReturnCodeStatus.getPwdLockedMessage(this, (PayPassResponseBase) t));
        } else {
            LogC.d(TAG, "showPassLockedDialog, response wrong cast");
        }
    }

    @Override
    public void onCheckPasswordSuccess() {
        LogC.d(TAG, "onCheckPasswordSuccess");
        super.onCheckPasswordSuccess();
        // Starts the payment password activity by class name and passes the InitParams to it in
        // encrypted form.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(this, "com.huawei.pay.ui.setting.security.PayPasswordActivity");
        ParamsEncryptUtil.putEncryptedInitParams(intent, this.mInitParams);
        startActivity(intent);
    }

    @Override
    public void onCheckPasswordError() {
        LogC.d(TAG, "onCheckPasswordError");
        super.onCheckPasswordError();
    }

    @Override
    public void refreshCardList() {
        LogC.d(TAG, "queryWalletInfo");
        queryWalletInfo(this.mInitParams.getUserId(), 16384);
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        LogC.d(TAG, "onWalletInfoQueryFail ");
        super.onWalletInfoQueryFail(errorCode);
        dismissProgress();
        // Shows the "unable to obtain safe info" message through the base class's overload check.
        checkServiceOverLoad(errorCode, getResources().getString(R.string.unobtain_safeinfo));
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        LogC.d(TAG, "onWalletInfoQuerySuccess");
        super.onWalletInfoQuerySuccess();
        dismissProgress();
        // The same entry point the user-info success message uses, so either completion continues
        // the setup.
        startSetupByType();
    }

    public void showPassLockedDialog(String errorString) {
        showErrorMessage(CODE_PASS_LOCKED, errorString, getString(R.string.hwpay_forget_password), getString(R.string.cancel), true);
    }

    private void handleLocalMessage(Message msg) {
        int what = msg.what;
        // The user-info results are the values given to SecureUtil.checkSecurityPhone in
        // checkSetupPreconditions; success re-runs startSetupByType.
        if (what == R.id.hwaccount_get_userinfo_success) {
            dismissProgress();
            startSetupByType();
        } else if (what == R.id.hwaccount_get_userinfo_fail) {
            dismissProgress();
            LogC.w(TAG, "get userInfo fail.", false);
        } else if (what == 1002) {
            // The result object of the fingerprint-password request is checked in
            // turnOnFingerprintSuccess.
            turnOnFingerprintSuccess(msg);
        } else if (what == 1003) {
            LogC.e(TAG, "turnOnFingerprintFail", false);
            dismissProgress();
            SecureKeyboardUtil.showErrorDialog(this, ResourceUtil.getStringByName("wallet_finger_print_set_failed"), event -> finish());
        } else if (what == MSG_BIND_CERT_FAIL) {
            SecureKeyboardUtil.showToast(this, R.string.bind_certificate_failed);
            LogC.i(TAG, "start to abandonCertificatate for bind fail", false);
            // A failed bind abandons the certificate requested for it, so the next attempt starts
            // without it.
            PayHccmRequestManager.getInstance().abandonCertificatate(this.mInitParams.getUserId());
            dismissProgress();
        } else if (what == 2022020701) {
            finish();
        } else if (what == 2018081504) {
            SecureKeyboardUtil.showToast(this, R.string.enroll_face_exception_text);
        } else if (what == 1007) {
            // Each face branch is skipped when the controller is null, which only happens if
            // initData never ran.
            if (this.mMyFaceController != null) {
                this.mMyFaceController.turnOnFaceSuccess(msg);
                syncSafeLockSet();
                ToastManager.show(this, R.string.bankcard_carddetail_setdefault_end);
            }
        } else if (what == 1008) {
            if (this.mMyFaceController != null) {
                this.mMyFaceController.turnOnFaceFail(msg);
            }
        } else if (what == 1009) {
            if (this.mMyFaceController != null) {
                this.mMyFaceController.turnOffFaceSuccess(this, msg);
            }
        } else if (what == 1010 && this.mMyFaceController != null) {
            this.mMyFaceController.turnOffFaceFail(msg);
        }
    }

    /**
     * Rejects a missing device identifier or one made of a single repeated character.
     */
    public final boolean checkImeiOk() {
        // Uses the VUDID or the device id; an empty value fails the check.
        String m_IDorimei = PhoneDeviceUtil.getVudidOrDeviceId(this);
        if (TextUtils.isEmpty(m_IDorimei)) {
            return false;
        }
        // Compares neighbouring characters and accepts on the first difference, so "0001" passes
        // while "0000" and any one-character id fail because the loop finds no difference.
        for (int i = 0; i < m_IDorimei.length() - 1; i++) {
            if (m_IDorimei.charAt(i) != m_IDorimei.charAt(i + 1)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSetPayPassword() {
        // Whether a payment password is set comes from the cached wallet info for the current
        // user.
        return WalletInfoManager.getInstance().isPayPassSet(this.mInitParams.getUserId());
    }

    public final void turnOnFingerprintSuccess(Message msg) {
        LogC.i(TAG, "turnOnFingerprintSuccess", false);
        // A missing or wrongly typed result is treated as a failure: the set-failed dialog is
        // shown and closing it finishes the activity.
        if (msg.obj == null || !(msg.obj instanceof ConsumerInfoResponse)) {
            dismissProgress();
            SecureKeyboardUtil.showErrorDialog(this, ResourceUtil.getStringByName("wallet_finger_print_set_failed"), event -> finish());
        } else {
            ConsumerInfoResponse consumerInfoResponse = (ConsumerInfoResponse) msg.obj;
            // A return code of "0" is success: the enhance info is saved, the fingerprint opening
            // is reported, and the wallet info, safe lock and RF config are refreshed.
            if ("0".equals(consumerInfoResponse.getReturnCode())) {
                BiometricSecurityEnhanceManager.getInstance().saveEnhanceInfo(consumerInfoResponse);
                WalletAnalytics.reportFingerOpen(this, this.mInitParams.getUserId(), "01");
                // When AccountComonUtil.isChina() holds, turning on the fingerprint also turns off
                // face payment.
                if (AccountComonUtil.isChina() && this.mMyFaceController != null) {
                    this.mMyFaceController.turnOffFacePwd(this.mFaceManager);
                }
                if (PayAccountManager.queryAccountInfo(this.mInitParams.getUserId()) != null) {
                    LogC.d(TAG, "turnOnFingerprintSuccess queryWalletInfo ");
                    queryWalletInfo(this.mInitParams.getUserId(), 16384);
                }
                syncSafeLockSet();
                RFConfChangeManager.getInstance(this.mContext).refreshRfConfig();
                ToastManager.show(this, R.string.bankcard_carddetail_setdefault_end);
            } else {
                dismissProgress();
                SecureKeyboardUtil.showErrorDialog(this, ResourceUtil.getStringByName("wallet_finger_print_set_failed"), event -> finish());
            }
            // Reported for both success and failure, with the raw return code.
            reportFingerprintSupportState(consumerInfoResponse.getReturnCode());
        }
    }

    public final void reportFingerprintSupportState(String resultCode) {
        String type;
        int fpSetSupportState = FingerInfoController.getFpSetSupportState();
        // Support state 530 is reported as type "CER"; any other state is reported as
        // "DATA_BASIC".
        if (fpSetSupportState == 530) {
            type = "CER";
        } else {
            type = "DATA_BASIC";
        }
        // Gives "0" only for return code "0", so a null or any other code gives "001".
        String result = TextUtils.equals(resultCode, "0") ? "0" : "001";
        HianalyticsSceneInfo info = HianalyticsManage.getInstance().createSceneInfo("Finger_Set_Support_State", null, 10);
        // The analytics scene info can be null, in which case nothing is sent.
        if (info != null) {
            info.setResult(result);
            info.setReturnCode(resultCode);
            info.setSupportState("" + fpSetSupportState);
            info.setType(type);
            info.setStatus("0");
            info.setDescription("result = " + result + ", returnCode = " + resultCode + ", fpSetSupportState = " + fpSetSupportState + ", type = " + type);
            HianalyticsManage.getInstance().sendReportAsync(info);
        }
    }

    /**
     * Synchronized on the activity, so two callers cannot build the dialog at the same time; the
     * old dialog reference is dropped first.
     */
    public final synchronized void showVerifyPayPassDialog(boolean isNotSetPayPassword) {
        String tips = null;
        if (this.mPassWdAuthDialog != null) {
            this.mPassWdAuthDialog = null;
        }
        // The extra tip text, formatted with "2.6.4", is shown only when isNotSetPayPassword is
        // true; otherwise tips stays null.
        if (isNotSetPayPassword) {
            tips = getString(R.string.wallet_setting_huaweipay_finger_open_set_pass_tips_new, "2.6.4");
        }
        showVerifyPayPass(this.mInitParams.getUserId(), tips, false);
    }

    public final void processFingerprintClick() {
        LogC.d(TAG, "processFingerprintClick ");
        // Runs through the checks in order: a payment password must be set, the device id must
        // pass checkImeiOk, and at least one fingerprint must be enrolled.
        if (hasSetPayPassword()) {
            if (checkImeiOk()) {
                if (FingerPrintManager.getInstance().isHasFingerPrint()) {
                    LogC.d(TAG, "processFingerprintClick FingerPrintManager.getInstance().isHasFingerPrint() ");
                    this.isClickFinger = true;
                    // On the reset path the caller's decrypted password becomes secretData and
                    // password verification is skipped, so processFinger runs at once.
                    if (this.mResetFingerPrint) {
                        LogC.d(TAG, "processFingerprintClick needResetFinger true");
                        this.mInitParams.secretData = this.mPwd;
                        processFinger();
                    } else if (FingerInfoController.getFpSetSupportState() != 532) {
                        LogC.d(TAG, "processFingerprintClick proccessedInputPayPass true");
                        showVerifyPayPassDialog(true);
                    } else {
                        showVerifyPayPassDialog(false);
                    }
                } else {
                    // With no enrolled fingerprint, only the record tip dialog is shown and the
                    // flag stays unset.
                    new FingerPrintRecordTipDialog(this).showDialog(this);
                }
            } else {
                SecureKeyboardUtil.showToast(this, R.string.setting_finger_fail_toarst_for_imei);
            }
        } else {
            LogC.i(TAG, " processFingerprintClick : USER HAS NOT SET PAY PASSWORD ! ", false);
            // Without a payment password only the finger flag is set here and no dialog opens.
            this.isClickFinger = true;
        }
    }

    public final void judgeShowFaceSwitch() {
        LogC.i(TAG, "judgeShowFaceSwitch.", false);
        // The query runs asynchronously; it only fills mMap and does not block or change the setup
        // flow.
        SupportBusinessManager.getInstance(this).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void success(String userInfo) {
                LogC.i(PaymentQuickSettingsActivity.TAG, "judgeShowFaceSwitch success", false);
                PaymentQuickSettingsActivity.this.mMap = SupportBusinessManager.getInstance(PaymentQuickSettingsActivity.this).getSupportBusinessMap(userInfo);
            }

            @Override
            public void fail(String errorCode) {
                LogC.i(PaymentQuickSettingsActivity.TAG, "judgeShowFaceSwitch failed, errCode=" + errorCode, false);
            }
        });
    }

    public final void startSetupByType() {
        // Every branch runs only after checkSetupPreconditions returns true; a value other than
        // "finger" or "face" does nothing.
        if (checkSetupPreconditions()) {
            if (TextUtils.equals(this.mSetFingerOrFace, "finger")) {
                processFingerprintClick();
            } else if (TextUtils.equals(this.mSetFingerOrFace, "face")) {
                // The camera permission check runs before the face flow starts.
                PermissionCheck.getInstance().checkCameraPermission(this);
                processFaceClick();
            }
        }
    }

    public final boolean checkSetupPreconditions() {
        // These two reads use the user id from AccountManager, not from mInitParams.
        this.isSettedFace = WalletInfoManager.canPayByFaceOrSp(AccountManager.getInstance().getAccountInfo().getUserId(), true);
        this.isSettedFinger = WalletInfoManager.canPayByFingerPrint(AccountManager.getInstance().getAccountInfo().getUserId());
        // If face or fingerprint payment is already on, nothing is set up and the activity closes.
        if (this.isSettedFace || this.isSettedFinger) {
            LogC.d(TAG, "isSettedFace = " + this.isSettedFace + ", isSettedFinger = " + this.isSettedFinger);
            dismissProgress();
            finish();
            return false;
        } else if (hasQuerySecurityInfo()) {
            // When the security phone check passes, setup goes on unless jumpToGuideSetPwd sends
            // the user to set a password first; otherwise the handler's user-info message will
            // call startSetupByType again.
            if (SecureUtil.checkSecurityPhone(this, this.mInitParams, this.mHandler, R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail)) {
                return !SecureUtil.jumpToGuideSetPwd(this, this.mInitParams.getUserId(), this.mInitParams);
            }
            // Waits behind a progress dialog for the user-info result and avoids stacking a second
            // dialog.
            if (!isShowingProgress()) {
                showProgress20();
            }
            return false;
        } else {
            // Without cached security info, initData queries it again and the success callback
            // re-enters this check.
            initData();
            return false;
        }
    }

    public final void processFaceClick() {
        // Face setup needs device support for face payment and a payment password set; otherwise
        // the activity finishes.
        if (FaceManager.getInstance(this.mContext).isSupportFacePayment() && hasSetPayPassword()) {
            int[] m_allFaces = this.mFaceManager.getEnrolledFaceIds();
            // A null or empty list of enrolled faces opens the record tip dialog with this
            // handler, and the flow stops there.
            if (m_allFaces == null || m_allFaces.length <= 0) {
                new FaceRecordTipDialog(this, this.mHandler, 2018081501).showDialog(this);
                return;
            }
            LogC.i(TAG, "processFaceClick faceId: ", false);
            // The first enrolled face id is used as the bind id.
            this.mInitParams.bindId = String.valueOf(m_allFaces[0]);
            showVerifyPayPassDialog(false);
            // The flag tells the later password-success callback to request a certificate for
            // face.
            this.isClickFace = true;
            return;
        }
        LogC.e(TAG, "processFaceClick faceSettingController is null or isOpenFace is false or hasSetPayPassword is false", false);
        finish();
    }

    public final void openFingerprintDialog() {
        LogC.d(TAG, "openFingerDialog");
        // An in-screen sensor passes auth type 1, any other sensor passes -1.
        if (FingerPrintManager.getInstance().isFingerprintInScreen()) {
            LogC.d(TAG, "openFingerDialog FingerPrintManager.getInstance().isFingerprintInScreen()");
            showFingerPasswdDialog(1, null);
            return;
        }
        LogC.d(TAG, "openFingerDialog else");
        showFingerPasswdDialog(-1, null);
    }

    public final void showFingerPasswdDialog(int authType, PayHccmResponse response) {
        LogC.d(TAG, "proccessedPasswdAuthDialog");
        setNeedQuickSet(false);
        // Opens the dialog in type 2, the fingerprint password type.
        this.mPassWdAuthDialog = PassWdAuthDialogFragment.newInstance(getString(R.string.hwpay_finger_print_pwd_all), getString(R.string.hwpay_open_finger_print_pwd_tips), 2, false);
        this.mPassWdAuthDialog.hideButtons();
        // The reset flow only changes the subtitle; it uses the same dialog.
        if (this.mResetFingerPrint) {
            this.mPassWdAuthDialog.setSubTitle(ResourceUtil.getStringByName("hwpay_finger_print_title_for_reopen"));
        }
        this.mPassWdAuthDialog.showWithListener(this, this.mInitParams.getUserId(), new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int passWdType, String passwd, String passwdCode) {
                PaymentQuickSettingsActivity.this.mPassWdAuthDialog = null;
                // Both the finish and cancel callbacks end a reset flow first, so the reset event
                // is reported and the fingerprint view removed whatever the outcome.
                PaymentQuickSettingsActivity.this.finishResetFingerprint();
                // Only passWdType 1 sets the fingerprint password; with support state 530 the
                // fingerprint must first bind through bindBiometricAuth with type 2, and then the
                // request is marked as coming from the server.
                if (passWdType == 1) {
                    if (FingerInfoController.getFpSetSupportState() == 530) {
                        if (PayHccmRequestManager.getInstance().bindBiometricAuth(PaymentQuickSettingsActivity.this.mInitParams.getUserId(), 2, false)) {
                            PaymentQuickSettingsActivity.this.setFingerPrintPwd(passwd, passwdCode, true);
                        } else {
                            SecureKeyboardUtil.showToast(PaymentQuickSettingsActivity.this, R.string.wallet_finger_print_set_failed);
                            LogC.i(PaymentQuickSettingsActivity.TAG, "paysetting bind finger id fail", false);
                        }
                    } else {
                        LogC.i(PaymentQuickSettingsActivity.TAG, "It is frint print", false);
                        PaymentQuickSettingsActivity.this.setFingerPrintPwd(passwd, passwdCode, false);
                    }
                } else {
                    // A result of any other type is only logged, and the activity stays open.
                    LogC.i(PaymentQuickSettingsActivity.TAG, "It is pay pass", false);
                }
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                PaymentQuickSettingsActivity.this.mPassWdAuthDialog = null;
                PaymentQuickSettingsActivity.this.finishResetFingerprint();
                PaymentQuickSettingsActivity.this.dismissProgress();
                PaymentQuickSettingsActivity.this.finish();
            }
        });
    }

    public final void setFingerPrintPwd(String passwd, String passwdCode, boolean isSourceServer) {
        LogC.i(TAG, "setFingerPrintPwd", false);
        // The progress dialog stays up until a handler branch dismisses it or the activity
        // finishes.
        showProgress20();
        // Builds the request from the dialog result, the secretData set during password
        // verification and the user id.
        CInfoSetFPPwd cinfoSetFingerPrintPasswd = FingerStructureUtils.buildSetFpPwd(this.mContext, passwd, passwdCode, isSourceServer, this.mInitParams.secretData, this.mInitParams.getUserId());
        // A fresh nonce is created for each request before it is sent.
        cinfoSetFingerPrintPasswd.createNonce();
        // The result comes back on mHandler as 1002 on success or 1003 on failure.
        ConsumerInfoManager.getInstance().setFingerPrintPasswd(cinfoSetFingerPrintPasswd, this.mHandler, 1002, 1003);
    }

    public final boolean hasQuerySecurityInfo() {
        LogC.d(TAG, "hasQuerySecurityInfo");
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(this.mInitParams.getUserId());
        // Missing wallet info counts as not queried, which makes initData and
        // checkSetupPreconditions start a query.
        if (walletInfo == null) {
            LogC.e(TAG, "hasQuerySecurityInfo has not query security info", false);
            return false;
        }
        return walletInfo.hasSecurityInfo();
    }

    public final void syncSafeLockSet() {
        // The safe-lock sync runs on a pool thread under task type 10010, so the card-type check
        // does not run on the caller's thread.
        WalletRunnable syncTask = new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(PaymentQuickSettingsActivity.TAG, "syncSafeLockSet ", false);
                SafeLockManager.getInstance().checkCardType(PaymentQuickSettingsActivity.this.mContext, new TypeCheckListener() {
                    @Override
                    public void onTypeChecked(boolean typeCheckResult, String cardName, String cardNo) {
                        LogC.i(PaymentQuickSettingsActivity.TAG, "syncSafeLockSet typeCheckResult result is " + typeCheckResult, false);
                        // The verify check runs only when the safe lock is open, and it uses the
                        // secretData from password verification; its result is only logged.
                        if (SafeLockManager.getInstance().isSafeLockOpened(PaymentQuickSettingsActivity.this.mContext, true)) {
                            SafeLockManager.getInstance().isShowVerify(PaymentQuickSettingsActivity.this.mContext, PaymentQuickSettingsActivity.this.mInitParams.secretData, new IsShowVerifyListener() {
                                @Override
                                public void onShowVerify(boolean isShowVerify, String isShowAppName, int eventType) {
                                    LogC.i(PaymentQuickSettingsActivity.TAG, "isShowVerify result is " + isShowVerify + " and  type is " + isShowAppName + " and action is " + eventType, false);
                                }
                            });
                        }
                    }
                });
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "syncSafeLockSet", syncTask);
    }

    /**
     * Ends the fingerprint reset flow once: reports it and removes the fingerprint view.
     */
    public final void finishResetFingerprint() {
        if (this.mResetFingerPrint) {
            this.mResetFingerPrint = false;
            EventUtil.reportPayEvent(new PayEvent(getPackageName(), 24), new ReportEntity());
            FingerPrintManager.getInstance().removeFingerView();
        }
    }
}
