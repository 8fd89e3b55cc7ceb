/*
 * Runs a transparent screen that offers to turn on fingerprint or face payment, then carries the
 * user through setting it up. onCreate reads the scene, temporary token and callback id from the
 * intent extras, checks them, and shows a guide dialog. Continuing signs the agreement if needed,
 * gets security info from cache or the server, checks it, then branches on the scene into
 * fingerprint or face setup. That setup may first query a payment certificate, then opens a verify
 * activity whose VerifyPassEvent result drives the payment-setting presenter. Most outcomes end in
 * setResultAndFinish, which reports a mapped code to GuideOpenBiologyManager under the callback id
 * and then finishes.
 */
package com.huawei.petalpay.usercommon.function.security.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.GuideOpenBiologyManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.popwindow.CommonGuideOpenBiologyDialog;
import com.huawei.petalpay.usercommon.base.util.KeyguardUtil;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.ApplyHccmCertPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.PaymentSettingPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.inter.ApplyHccmIView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.PaymentSettingIView;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 作用: 引导开通生物识别页
 */
public class PetalPayGuideOpenBiometricsSettingActivity extends PetalPayBaseActivity implements ApplyHccmIView, PaymentSettingIView, QuerySecurityInfoCallBack,
    CommonGuideOpenBiologyDialog.DialogCallback, ConfigChangeListener {
    private static final String TAG = "PetalPayGuideOpenBiometricsSettingActivity";

    /**
     * 无引导结果码 2
     */
    public static final int NO_GUIDE_RESULT_CODE = 2;

    /**
     * 引导开通失败结果码 3
     */
    public static final int GUIDE_OPEN_FAIL_RESULT_CODE = 3;

    private ApplyHccmCertPresenter mApplyHccmCertPresenter;
    private PaymentSettingPresenter mPaymentSettingPresenter;
    private QuerySecurityInfoPresenter mQuerySecurityInfoPresenter;
    /**
     * Intent extras, kept so the dialog can be rebuilt on a configuration change and passed on to
     * the verify activity.
     */
    private Bundle mBundle;
    private String mCallBackId;
    /**
     * Holds "FP" or "FACE" once pullUpFpOrFacesSettingPage has picked a branch, and stays null
     * before that; hccmRequestCertificateSuccess and forgetPassClickResult read it.
     */
    private String mTransType;
    private String mScene;
    /**
     * Required by checkEnvValid and sent with every openBiometric request.
     */
    private String mTempToken;
    /**
     * Kept so onConfigurationChanged can dismiss it and show a new one.
     */
    private CommonGuideOpenBiologyDialog mCommonGuideOpenBiologyDialog;

    /**
     * Passes 0, which matches no case in getCallbackResultCode, so the caller receives 4.
     */
    private void setResultAndFinish() {
        setResultAndFinish(0);
    }

    private void setResultAndFinish(int callBackType) {
        // The result goes to the manager under the callback id before the activity closes.
        GuideOpenBiologyManager.getInstance().callBackResult(mCallBackId, getCallbackResultCode(callBackType));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        initData();
        // Presenters are created before validation, so they exist even when the screen closes at
        // once.
        initPresenters();
        // A missing scene or token ends the flow without a dialog; NO_GUIDE_RESULT_CODE maps to -1
        // for the caller.
        if (!checkEnvValid()) {
            LogPetalPay.info(TAG, "checkEnvValid, but is invalid.");
            setResultAndFinish(NO_GUIDE_RESULT_CODE);
            return;
        }
        showGuideOpenBiologyDialog(this, this, mBundle);
    }

    /**
     * Maps this activity's outcome to the code sent to the manager: 2 gives -1, 3 gives 2,
     * Activity.RESULT_OK (-1) gives 1, and any other value, such as 0 from the no-argument
     * overload, gives 4.
     */
    private int getCallbackResultCode(int callBackType) {
        switch (callBackType) {
            case NO_GUIDE_RESULT_CODE:
                return -1;
            case GUIDE_OPEN_FAIL_RESULT_CODE:
                return 2;
            case Activity.RESULT_OK:
                return 1;
            default:
                return 4;
        }
    }

    private void initData() {
        mBundle = new SafeIntent(getIntent()).getExtras();
        // Only these three keys are read here; "title" and "businessType" are read from the same
        // bundle when the dialog is built.
        mTempToken = mBundle.getString("temporaryToken");
        mScene = mBundle.getString("scene");
        mCallBackId = mBundle.getString("call_back_id");
    }

    /**
     * Valid only when both the scene and the token are non-empty; the callback id is not checked.
     */
    private boolean checkEnvValid() {
        if (TextUtils.isEmpty(mScene)) {
            LogPetalPay.info(TAG, "checkEnv, but no guidOpenScene.");
            return false;
        }
        if (TextUtils.isEmpty(mTempToken)) {
            LogPetalPay.info(TAG, "checkEnv, but tk is null.");
            return false;
        }
        return true;
    }

    /**
     * The agreement state comes from the cache each time the dialog is built. Outside touches do
     * not close it, so only onCancel or onContinueGuideSettings moves the flow on.
     */
    private void showGuideOpenBiologyDialog(@NonNull Activity activity, @NonNull CommonGuideOpenBiologyDialog.DialogCallback callBack, @NonNull Bundle bundle) {
        boolean isAgreementSign = false;
        if (AgreementManager.getInstance().isAgreementAlreadySignFromCache(10000037)) {
            isAgreementSign = true;
        }

        LogPetalPay.info(TAG, "showGuideOpenBiologyDialog, start isSign : " + isAgreementSign);
        mCommonGuideOpenBiologyDialog = new CommonGuideOpenBiologyDialog(activity, callBack, true, mScene, isAgreementSign, this);
        mCommonGuideOpenBiologyDialog.setTitleDesc(bundle.getString("title"));
        mCommonGuideOpenBiologyDialog.setBusinessType(bundle.getString("businessType"));
        mCommonGuideOpenBiologyDialog.setCanceledOnTouchOutside(false);
        mCommonGuideOpenBiologyDialog.show();
    }

    private void initPresenters() {
        LogPetalPay.info(TAG, "initPresenters.");
        mPaymentSettingPresenter = new PaymentSettingPresenter();
        mPaymentSettingPresenter.onAttach(this, this);

        mApplyHccmCertPresenter = new ApplyHccmCertPresenter(this);

        mQuerySecurityInfoPresenter = new QuerySecurityInfoPresenter(this);
    }

    /**
     * Returns false when no security info is cached, not only when the flag is unset.
     */
    private boolean hasSetPayPassword() {
        boolean isTransPwdFlag = false;
        if (null != PetalPayAccountManager.getInstance(mContext).getSecurityInfo()) {
            isTransPwdFlag = PetalPayAccountManager.getInstance(mContext).getSecurityInfo().isTransPwdFlag();
        }
        return isTransPwdFlag;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Type is "1" for face and "0" for fingerprint, as chosen in collectOrVerifySuccess. The
     * progress shown here is cancelled in biometricOpenSuccess, biometricOpenFail or
     * biometricCertBindFail.
     */
    private void startSetting(String type, String pwd) {
        LogPetalPay.info(TAG, "startSetting");
        showProgress(getString(R.string.petalpay_bill_details_loading));
        mPaymentSettingPresenter.openBiometric(type, pwd, mTempToken);
    }

    /**
     * Passes only if info exists, neither fingerprint nor face is already in effective use, and a
     * pay password is set. A set flag alone does not block: fingerprint must also be effective on
     * the server side and face must be usable for payment.
     */
    private boolean checkOpenStatusValid(PetalPaySecurityInfo info) {
        if (null == info) {
            LogPetalPay.error(TAG, "checkEnv, but info is null.");
            return false;
        }
        if (info.isFpFlag() && VerifyTypeCheckManager.isServerFPEffective(info.buildIdArray())) {
            LogPetalPay.info(TAG, "checkEnv, but is open fp.");
            return false;
        }
        if (info.isFaceFlag() && VerifyTypeCheckManager.canPayByFace()) {
            LogPetalPay.info(TAG, "checkEnv, but is open face.");
            return false;
        }
        if (!hasSetPayPassword()) {
            LogPetalPay.info(TAG, "checkEnv, but no set pd.");
            return false;
        }
        return true;
    }

    private void showFingerDialog() {
        cancelProgress();
        LogPetalPay.info(TAG, "showFingerDialog");
        // The action string travels back in the VerifyPassEvent and picks the biometric type in
        // collectOrVerifySuccess.
        showVerifyActivity(false, false, "", "action_set_finger", mBundle, "");
    }

    private void showFaceDialog() {
        cancelProgress();
        LogPetalPay.info(TAG, "showFaceDialog");
        showVerifyActivity(false, false, "", "action_set_face", mBundle, "");
    }

    /**
     * 查询证书信息
     */
    private void queryCertificate() {
        LogPetalPay.info(TAG, "query certificate");
        // Posted to the UI thread because it is also reached from the camera permission callback.
        // The result arrives in hccmRequestCertificateSuccess or hccmRequestCertificateFail.
        runOnUiThread(() -> {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            mApplyHccmCertPresenter.queryCertificate(this, "", HwAccountManagerWrapper.getAccountId());
        });
    }

    private void processFingerprintSet() {
        String imei;
        imei = CommonUtil.getDeviceID(this);

        // With no device id the flow ends with the default code, which the caller receives as 4.
        if (TextUtils.isEmpty(imei)) {
            LogPetalPay.info(TAG, "processFingerprintSet, but Imei is not ok. ");
            setResultAndFinish();
            return;
        }

        LogPetalPay.info(TAG, "processFingerprintSet ");

        DevOpsBiUtil.reportStart("Wallet_PetalPay_020", "Wallet_PetalPay_020001");

        LogPetalPay.info(TAG, "processFinger ");

        // Support state 530 takes the certificate path, which needs payment certificate support or
        // ends with the fail code. Any other state goes straight to the fingerprint verify screen
        // without a certificate query.
        if (VerifyTypeCheckManager.fingerSupportState(mContext) == 530) {
            LogPetalPay.info(TAG, "processFinger support certificate");
            if (mApplyHccmCertPresenter.isSupportPayCertificate()) {
                queryCertificate();
            } else {
                LogPetalPay.info(TAG, "processFingerprintSet, no support certificate");
                setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE);
            }
        } else {
            LogPetalPay.info(TAG, "processFinger RSA ");
            showFingerDialog();
        }
    }

    private void processFaceSet() {
        LogPetalPay.info(TAG, "processFaceSet");

        //判斷是否手机支持人脸识别
        if (!FaceManagerWrapper.isSupportFace(this, false) || !mApplyHccmCertPresenter.isSupportPayCertificate()) {
            LogPetalPay.info(TAG, "processFaceSet, is not support face or certificate.");
            showToast(R.string.petalpay_guid_opne_biology_fail_des);
            setResultAndFinish();
            return;
        }
        boolean isPerFacePay = FaceManagerWrapper.checkCameraPermissionPreFacePay(mContext);
        LogPetalPay.info(TAG, "processFaceRecognition, isPerFacePay =" + isPerFacePay);
        // When the check returns true, camera permission is requested first; a denial ends the
        // flow with code 4, and a grant continues to the certificate query.
        if (isPerFacePay) {
            LogPetalPay.info(TAG, " permissionCheck READ_PHONE_STATE go to get permission", false);
            PetalPayPermissionsManager.getInstance().simpleRequestPermission(PetalPayGuideOpenBiometricsSettingActivity.this, Manifest.permission.CAMERA,
                granted -> {
                    if (granted) {
                        LogPetalPay.info(TAG, " Manifest.permission agree");
                        queryCertificate();
                    } else {
                        setResultAndFinish();
                    }
                });
        } else {
            queryCertificate();
        }
    }

    private void pullUpFpOrFacesSettingPage() {
        // The scene is already known to be non-empty. An unrecognised value ends with
        // GUIDE_OPEN_FAIL_RESULT_CODE, which the caller receives as 2.
        if (TextUtils.equals(mScene, "guide_fp_open_type")) {
            LogPetalPay.info(TAG, "dealJumpEvent, set fp.");
            mTransType = "FP";
            processFingerprintSet();
        } else if (TextUtils.equals(mScene, "guide_face_open_type")) {
            LogPetalPay.info(TAG, "dealJumpEvent, set face.");
            mTransType = "FACE";
            processFaceSet();
        } else {
            LogPetalPay.info(TAG, "dealJumpEvent, no guid.");
            setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE);
        }
    }

    @Override
    public void forgetPassClickResult(boolean isForgetClick) {
        LogPetalPay.info(TAG, "forgetPassClickResult, come in.", false);
        // Opens verification again with the stored mTransType, so its value depends on which
        // branch ran earlier.
        runOnUiThread(() -> showVerifyActivity(true, true, mTransType, "action_verify"));
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        runOnUiThread(() -> {
            LogPetalPay.info(TAG, "collectOrVerifySuccess, come in.", false);
            String actionType = event.getActionType();
            String payPassword = event.getContent();
            // Only the two set actions lead to openBiometric; any other action type closes the
            // screen with code 4.
            if (TextUtils.equals(actionType, "action_set_face")) {
                startSetting("1", payPassword);
            } else if (TextUtils.equals(actionType, "action_set_finger")) {
                startSetting("0", payPassword);
            } else {
                LogPetalPay.info(TAG, "collectOrVerifySuccess, but actionType is other.", false);
                setResultAndFinish();
            }
        });
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(TAG, "cancelCollectOrVerify, come in.", false);
        // Posted to the UI thread before finishing; the caller receives 4.
        runOnUiThread(this::setResultAndFinish);
    }

    private void signAgreement() {
        LogPetalPay.info(TAG, "signAgreement, come in");
        // Skips the sign request when the cache already shows the agreement signed.
        if (getAgreementSignStatus()) {
            return;
        }

        LogPetalPay.info(TAG, "signAgreement, Sign biometric identify protocol.");
        AgreementManager.getInstance().signAgreement(10000037);
    }

    @Override
    public void biometricOpenSuccess() {
        runOnUiThread(() -> {
            LogPetalPay.info(TAG, "biometricOpenSuccess");
            showToast(R.string.petalpay_guid_opne_biology_success_des);
            // 重新拉取安全信息
            new QuerySecurityInfoPresenter(this).querySecurityInfo(null);
            cancelProgress();
            // Activity.RESULT_OK maps to 1 for the caller.
            setResultAndFinish(Activity.RESULT_OK);
        });
    }

    private boolean getAgreementSignStatus() {
        boolean isAgreementSign = false;
        if (AgreementManager.getInstance().isAgreementAlreadySignFromCache(10000037)) {
            isAgreementSign = true;
        }
        return isAgreementSign;
    }

    @Override
    public void biometricOpenFail(String resultCode, String resultDesc) {
        runOnUiThread(() -> {
            LogPetalPay.error(TAG, "biometricOpenFail");
            // Both open-failure paths give up the certificate, then close with the fail code,
            // which the caller receives as 2.
            VerifyTypeCheckManager.abandonCertificate();
            cancelProgress();
            showToast(R.string.petalpay_guid_opne_biology_fail_des);
            setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE);
        });
    }

    @Override
    public void biometricCertBindFail(String resultCode) {
        runOnUiThread(() -> {
            LogPetalPay.error(TAG, "biometricCertBindFail ");
            VerifyTypeCheckManager.abandonCertificate();
            cancelProgress();
            showToast(R.string.petalpay_guid_opne_biology_fail_des);
            setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE);
        });
    }

    @Override
    public void hccmRequestCertificateFail(int errorCode) {
        runOnUiThread(() -> {
            LogPetalPay.info(TAG, "hccmRequestCertificateFail, errorCode " + errorCode);
            String errMsg = "fail";

            // Error 1018 only changes the message in the failure report; the result is still the
            // default code, 4.
            if (errorCode == 1018) {
                errMsg = "device cert over five";
            }

            DevOpsBiUtil.reportFail("Wallet_PetalPay_020", "Wallet_PetalPay_020004",
                "" + errorCode, errMsg);

            cancelProgress();
            showToast(R.string.petalpay_guid_opne_biology_fail_des);
            setResultAndFinish();
        });
    }

    @Override
    public void hccmneedRegister() {
        LogPetalPay.info(TAG, "hccmneedRegister");
    }

    @Override
    public void hccmRequestCertificateSuccess(int version) {
        runOnUiThread(() -> {
            LogPetalPay.info(TAG, "hccmRequestCertificateSuccess, code " + version);
            // Chooses the verify screen from the type stored when the scene was handled; with no
            // match nothing further happens here.
            if (TextUtils.equals(mTransType, "FP")) {
                LogPetalPay.info(TAG, "hccmRequestCertificateSuccess, set fp.");
                showFingerDialog();
            } else if (TextUtils.equals(mTransType, "FACE")) {
                LogPetalPay.info(TAG, "hccmRequestCertificateSuccess, set face.");
                showFaceDialog();
            } else {
                LogPetalPay.info(TAG, "hccmRequestCertificateSuccess, mTransType not match. ");
            }
        });
    }

    @ReportEvent(event = "action_pay_setting_click_biometric_open_cancel")
    @Override
    public void onCancel() {
        LogPetalPay.info(TAG, "onCancel");
        // Cancelling the dialog reports code 4.
        setResultAndFinish();
    }

    @ReportEvent(event = "action_pay_setting_click_biometric_open_continue")
    @Override
    public void onContinueGuideSettings() {
        LogPetalPay.info(TAG, "onContinueGuid");

        // The agreement is signed before the security info is checked, so it stays signed even if
        // the checks below then end the flow.
        signAgreement();

        PetalPaySecurityInfo info = PetalPayAccountManager.getInstance(this).getSecurityInfo();
        // Cached info is used at once; otherwise a server query runs with a progress view, and its
        // result comes back through queryInfoSuccess or queryInfoFail.
        if (info == null) {
            LogPetalPay.info(TAG, "onContinueGuid, but info is null.");
            showProgress(getString(R.string.petalpay_bill_details_loading));
            mQuerySecurityInfoPresenter.querySecurityInfo(this);
        } else {
            normalNext(info);
        }
    }

    @Override
    public void queryInfoSuccess(PetalPaySecurityInfo securityInfo) {
        LogPetalPay.info(TAG, "queryInfoSuccess, come in.");
        // Runs normalNext on the UI thread, since it shows dialogs and finishes the activity.
        runOnUiThread(() -> normalNext(securityInfo));
    }

    private void normalNext(PetalPaySecurityInfo info) {
        if (!checkOpenStatusValid(info)) {
            LogPetalPay.info(TAG, "checkOpenStatusValid, but info is inValid.");
            setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE);
            return;
        }
        // Runs before the scene branch, so any certificate handling happens before a new
        // certificate may be queried.
        VerifyTypeCheckManager.checkDeleteCertificate(mContext);
        pullUpFpOrFacesSettingPage();
        // Called after the setup branch has started, whichever branch ran.
        KeyguardUtil.awaken(this);
    }

    @Override
    public void queryInfoFail(String errorCode, String errorMsg) {
        LogPetalPay.error(TAG, "queryInfoFail, errorCode :" + errorCode + "  errorMsg :" + errorMsg);
        // A failed query closes the screen with the fail code, which the caller receives as 2.
        runOnUiThread(() -> setResultAndFinish(GUIDE_OPEN_FAIL_RESULT_CODE));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "onConfigurationChanged==========");
        // Only a dialog that is showing is rebuilt; building it again also reads the agreement
        // state from the cache again.
        if (null != mCommonGuideOpenBiologyDialog && mCommonGuideOpenBiologyDialog.isShowing()) {
            LogPetalPay.info(TAG, "onConfigurationChanged, isShow");
            mCommonGuideOpenBiologyDialog.dismiss();
            showGuideOpenBiologyDialog(this, this, mBundle);
        }
    }
}
