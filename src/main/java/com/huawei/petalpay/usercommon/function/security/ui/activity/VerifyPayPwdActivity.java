/*
 * Hosts the pay-password, fingerprint and face verification dialogs for one request described by
 * intent extras, and reports the outcome by posting a VerifyPassEvent that carries the caller's
 * activity tag and message flag. onCreate reads the extras, registers with EventBus and calls
 * actionStart. actionStart either shows a biometric dialog directly or loads the account security
 * info, may sync wallet info through LocalHandler, may first require a fingerprint-list update,
 * and then picks the dialog type. Dialog results go through dealCallback or finishInputPwd, and
 * when needVerify is set the data is checked on the server before verifySuccess or verifyFail
 * continues the flow. Flags such as isUpdateFp, mNeedResetFinger and mPwd carry state between
 * these asynchronous callbacks, so the order in which they are set and cleared matters.
 */
package com.huawei.petalpay.usercommon.function.security.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bi.delay.LatencyHelper;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdView;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmResponseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.PassWdAuthFragmentHelper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.PayStatusEvent;
import com.huawei.petalpay.usercommon.base.eventbus.ResetFingerPrintEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyForgetEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.function.account.PetalPayAuthHelper;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCertInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.FingerRSAInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.ApplyHccmCertPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.UpdateFpListPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.fragment.BaseVerifyBioFragment;
import com.huawei.petalpay.usercommon.function.security.ui.fragment.VerifyFaceFragment;
import com.huawei.petalpay.usercommon.function.security.ui.fragment.VerifyFingerprintFragment;
import com.huawei.petalpay.usercommon.function.security.ui.fragment.VerifyPayPwdFragment;
import com.huawei.petalpay.usercommon.function.security.ui.inter.ApplyHccmIView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.UpdateFpListIView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.VerifyIView;
import com.huawei.petalpay.usercommon.function.security.util.FingerprintLocationUtil;
import com.huawei.petalpay.usercommon.function.security.util.PassCusViewManager;
import com.huawei.petalpay.usercommon.function.security.util.PetalPayBiometricsManager;
import com.huawei.petalpay.usercommon.function.security.util.PetalPaySecurityUtil;
import com.huawei.petalpay.usercommon.function.security.util.VerifyPwdHelper;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class VerifyPayPwdActivity extends PetalPayBaseActivity implements CommonPwdCallback.FinishPwdCallback,
        VerifyIView, UpdateFpListIView, ApplyHccmIView {
    private static final String TAG = "VerifyPayPwdActivity";

    /**
     * Fragment tag shared by showFragment and hideCurrentFragment, so a new dialog added under it
     * replaces the previous one.
     */
    private static final String DIALOG_TAG = "alert_dialog";

    /**
     * Message code handed to WalletInfoUtil.sysWalletInfo for a successful sync; handlerMsg then
     * clears loading and calls updateFp.
     */
    private static final int QUERY_WALLET_INFO_SUCCESS = 111;

    /**
     * Failure counterpart of the sync code; handlerMsg falls back to the password dialog.
     */
    private static final int QUERY_WALLET_INFO_FAIL = 112;

    /**
     * Request code of the no-network tip shown by biometricsResult; a positive click on it cancels
     * the request.
     */
    private static final int NET_WORK_UNAVAILABLE = 113;
    /**
     * Request code used when switchVerifyType opens payment settings; on return onActivityResult
     * checks the dialog type again.
     */
    public static final int SWITCH_VERIFY_TYPE_CODE = 3040;
    /**
     * Request code of the tip shown by verifyFail; positive retries with a forced security-info
     * query, negative cancels.
     */
    private static final int VERIFY_FAIL_DIALOG = 100;

    /**
     * Extra copied into every VerifyPassEvent this activity posts.
     */
    public static final String MESSAGE_FLAG = "message_flag";

    /**
     * Boolean extra, default false, handed to the password fragment as its query-error-count
     * setting.
     */
    public static final String SHOULD_SHOW_ERROR_COUNT = "should_show_error_count";

    /**
     * Extra that incoming VerifyPassEvents must match; it is also used to look up the
     * VerifyPwdController and is stamped on every posted event.
     */
    public static final String FLAG_ACTIVITY_TAG = "flag_activity_tag";

    /**
     * When true (default false), biometric data and the wallet password are checked on the server
     * before success is reported, and a success with auto-close finishes the activity.
     */
    public static final String FLAG_NEED_VERIFY = "flag_need_verify";

    /**
     * Selects the start path in actionStart: "action_verify" (the default when absent),
     * "action_set_finger" or "action_set_face".
     */
    public static final String FLAG_ACTION_TYPE = "flag_action_type";

    /**
     * When true, updateFp and showVerify go straight to the password dialog instead of a biometric
     * one.
     */
    public static final String FLAG_PASS_FIRST = "flag_pass_first";

    /**
     * Transaction type passed to the dialogs and the server check; the value "CLOSE" skips the
     * fingerprint-reset check in initData.
     */
    public static final String FLAG_TRANS_TYPE = "flag_trans_type";

    /**
     * Order number passed through to the server check and the password fragment.
     */
    public static final String FLAG_MERC_ORDER_NO = "mercOrderNo";
    /**
     * When true, the custom view held by PassCusViewManager is passed into the dialogs.
     */
    public static final String FLAG_NEED_CUS_VIEW = "flag_need_cus_view";

    // 判断是否需要先显示loading
    public static final String IS_SHOW_LOADING = "is_show_loading";

    /**
     * 判断是否从钱包进入
     */
    public static final String FLAG_FROM_WALLET = "flag_from_wallet";

    /**
     * 判断输入完支付密码是否在界面自动关闭
     */
    public static final String FLAG_AUTO_CLOSE = "flag_auto_close";

    /**
     * 判断是否需要在快速输入密码界面，是否直接显示切换验证方式
     */
    public static final String FLAG_AUTO_SWITCH_VERIFY_TYPE = "flag_auto_switch_verify_type";

    /**
     * Entry source; "verify_cashier" marks a cashier request, which suppresses most loading
     * indicators and switches the business report events.
     */
    public static final String FLAG_SOURCE_ENTER = "flag_source_enter";

    /**
     * Saved-state key set in onSaveInstanceState; finding it in onCreate makes a recreated
     * instance cancel the request.
     */
    private static final String IS_RESTART = "is_restart";
    /**
     * Saved-state copy of mIsClickForgetPwd; when true a recreated instance carries on instead of
     * cancelling.
     */
    private static final String IS_CLICK_FORGET_PWD = "is_forget_pwd";

    /**
     * Static join point handed to ReporterAspectJ at the start of each onCreate.
     */
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT = createOnCreateJoinPoint();

    /**
     * 验证成功后延迟关闭页面的时间（毫秒）
     */
    private static final Long PAY_SUCCESS_FINISH_TIME_INTERVAL = 500L;

    private String messageFlag;

    private String actionType;

    private String activityTag;

    private boolean needVerify;

    /**
     * True while the password dialog is authorising a fingerprint-list update;
     * onPayPassVerifySuccess clears it and sends the token to updateFpListPresenter instead of
     * reporting success.
     */
    private boolean isUpdateFp;

    /**
     * Read from FLAG_AUTO_CLOSE, default true; when false, a success posts PayStatusEvent(1) and
     * leaves the activity open.
     */
    private boolean autoCloseOnVerifySuccess;

    private boolean isPassFirst;

    private String transType;

    private String mercOrderNo;

    /**
     * Token from the "temporaryToken" extra, handed only to the custom password fragment.
     */
    private String temporaryToken;

    /**
     * Set from the entry source; when true most loading indicators are skipped and reports carry
     * fromPageId "cashier".
     */
    private boolean isFromCashier;

    private boolean isNeedCusView;

    /**
     * Default true; when false, biometricsResult skips its loading indicator before the server
     * check.
     */
    private boolean isShowLoading;

    /**
     * When true the dialogs come from PassWdAuthFragmentHelper rather than the custom fragments,
     * and needSysWalletInfo may ask for a wallet-info sync.
     */
    private boolean mIsFromWallet = false;

    /**
     * Created in onCreate after initData; decides whether the fingerprint list needs updating and
     * performs the update, answering through updateFpListSuccess or updateFpListFail.
     */
    private UpdateFpListPresenter updateFpListPresenter;

    private boolean isQueryCount;

    /**
     * Set in initData from the biometrics manager; while true, the password result and the
     * biometric dialog callbacks drive the reset steps handled in onEvent(ResetFingerPrintEvent)
     * instead of a normal success.
     */
    private boolean mNeedResetFinger;

    /**
     * Set from VerifyForgetEvent and saved in onSaveInstanceState.
     */
    private boolean mIsClickForgetPwd;

    /**
     * Verify token kept from the close-fingerprint step and passed later to resetOpenFingerprint.
     */
    private String closeToken;

    /**
     * The biometric dialog currently shown, or null; negativeCallback uses null to finish without
     * posting a cancel event.
     */
    private DialogFragment fingerOrFaceDialogFragment;

    /**
     * Last password dialog built by showPassWordDialog; it is dismissed before a reset or after a
     * list update, and its type is checked in onEvent(VerifyPassEvent).
     */
    private DialogFragment verifyPayPwdFragment;

    /**
     * Comes from PassCusViewManager or the controller's fillCustomView, and is passed to each
     * dialog when not null.
     */
    private View mCustomView;
    /**
     * Password kept by finishInputPwd during a fingerprint reset, so that a failed or abandoned
     * reset can still report it as a password success with verifyType 1.
     */
    private String mPwd;

    /**
     * Receives the wallet-info sync result messages and runs the delayed finish after
     * finishOnSuccess.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * Guards the controller callbacks so that only the first of finishVerify and finishOnSuccess
     * takes effect.
     */
    private boolean isActivityCancel = false;

    // ReporterAspectJ 使用的 onCreate 连接点
    private static JoinPoint.StaticPart createOnCreateJoinPoint() {
        // Builds the descriptor from the method name, declaring type, parameter type and name, and
        // return type; the other string and numeric arguments go to the Factory as they stand.
        Factory factory = new Factory("VerifyPayPwdActivity.java", VerifyPayPwdActivity.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 266);
    }

    /**
     * Runs on the main thread for each fingerprint-reset message. A null event or a false flag
     * abandons the reset: mNeedResetFinger is cleared and the stored password mPwd is reported as
     * a normal password success with verifyType 1. Otherwise the message type selects the step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetFingerPrintEvent event) {
        LogPetalPay.info(TAG, "ResetFingerPrintEvent enter", false);
        if (event == null) {
            LogPetalPay.info(TAG, "ResetFingerPrintEvent is null", false);
            mNeedResetFinger = false;
            onPayPassVerifySuccess(mPwd, 1);
            return;
        }
        if (!event.isFlag()){
            LogPetalPay.info(TAG, "reset Fingerprint fail", false);
            mNeedResetFinger = false;
            onPayPassVerifySuccess(mPwd, 1);
            DevOpsBiUtil.reportFail("Wallet_PetalPay_020", "Wallet_PetalPay_020009");
            return;
        }
        LogPetalPay.info(TAG, "ResetFingerPrintEvent enter: " + event.getMessageType(), false);
        switch (event.getMessageType()) {
            // Security info was refreshed, so the pay certificate is requested; its outcome comes
            // back through hccmRequestCertificateSuccess or hccmRequestCertificateFail as another
            // ResetFingerPrintEvent.
            case "type_update_security_info_event":
                PetalPayBiometricsManager.getInstance().queryPayCertificate(this, new ApplyHccmCertPresenter(this));
                return;
            // Certificate obtained: the fingerprint dialog (type 2, use-password hidden) is shown,
            // and its finishCallBack, still seeing mNeedResetFinger, calls resetOpenFingerprint
            // with closeToken.
            case "type_request_hccm_cert":
                showFingerOrFaceDialog(2, true);
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_020010");
                return;
            // The token is kept because resetOpenFingerprint needs it once the new fingerprint is
            // verified.
            case "type_close_finger_verify_password":
                closeToken = event.getVerifyToken();
                PetalPayBiometricsManager.getInstance().resetCloseFingerprint(this, event.getVerifyToken());
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_021004");
                return;
            // Old fingerprint closed: the certificate is dropped, wallet info is synced with no
            // handler so no result message comes back here, and security info is refreshed.
            case "type_close_finger_event":
                VerifyTypeCheckManager.abandonCertificate();
                WalletInfoUtil.sysWalletInfo(null, 0, 0);
                PetalPayBiometricsManager.getInstance().updateSecurityInfo(this);
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_021005");
                return;
            // Any other type ends the reset and reports the stored password as a success.
            default:
                mNeedResetFinger = false;
                onPayPassVerifySuccess(mPwd, 1);
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_020009");
                return;
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerifyForgetEvent event) {
        // Only records the flag; it matters only if the activity is recreated, see
        // onSaveInstanceState.
        LogPetalPay.info(TAG, "VerifyForgetEvent enter", false);
        if (event != null) {
            mIsClickForgetPwd = event.isClickResetPwd();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerifyPassEvent event) {
        // Events travel through EventBus, so those with another activityTag are dropped; this
        // activity's own type_collect_* posts also arrive here and match neither branch.
        if (event != null) {
            String type = event.getMessageType();
            LogPetalPay.info(TAG, "VerifyPassEvent type is " + type);
            if (!TextUtils.equals(event.getActivityTag(), activityTag)) {
                LogPetalPay.info(TAG, "VerifyPassEvent activityTag not match");
                return;
            }
            // Retry request: ignored when needVerify is set; otherwise the custom password
            // fragment refreshes its error count and lock time, and with any other dialog the
            // verification choice is shown again.
            if ("type_verify_again".equals(type)) {
                if (needVerify) {
                    LogPetalPay.info(TAG, "VerifyPassEvent needVerify is true");
                    return;
                }
                if (verifyPayPwdFragment instanceof VerifyPayPwdFragment) {
                    ((VerifyPayPwdFragment) verifyPayPwdFragment).queryErrorCountAndLockTime();
                } else {
                    cancelProgress();
                    showVerify(isPassFirst);
                }
                return;
            }
            if ("type_cancel_activity".equals(type)) {
                reportClickForBiz("action_pay_pass_input_cancel");
                finishNotAnimation();
            }
        }
    }

    /**
     * Starts the flow after initData; an action other than the three known ones shows nothing.
     */
    private void actionStart() {
        if (needVerify) {
            DevOpsBiUtil.reportStart("Wallet_PetalPay_023", "Wallet_PetalPay_023001");
        }
        LogPetalPay.info(TAG,
                "actionStart needVerify is " + needVerify + " and actionType is " + actionType
                        + " and isPassFirst is " + isPassFirst + " and transType is " + transType, false);
        if (TextUtils.equals(actionType, "action_verify")) {
            querySecurityInfo(false);
        } else if (TextUtils.equals(actionType, "action_set_finger")) {
            // Setting up a biometric goes straight to its dialog (fingerprint type 2, face type 4)
            // with use-password hidden, skipping the security-info query.
            showFingerOrFaceDialog(2, true);
        } else if (TextUtils.equals(actionType, "action_set_face")) {
            showFingerOrFaceDialog(4, true);
        }
    }

    /**
     * Final step for biometric data. With needVerify the data is sent with transType and
     * mercOrderNo to the server, which answers through verifySuccess or verifyFail; without it the
     * data itself is reported as a success. When there is no network connection a tip is shown
     * instead, and its confirm button cancels.
     */
    private void biometricsResult(String verifyData, int verifyType) {
        if (needVerify) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.error(TAG, "biometricsResult|net work unavailiable.", false);
                runOnUiThread(() -> {
                    String title = "";
                    String tvOk = getString(R.string.petalpay_common_known);
                    String msg = getString(R.string.petalpay_network_fail);
                    showDialogTip(NET_WORK_UNAVAILABLE, title, msg, tvOk);
                });
                return;
            }
            runOnUiThread(() -> {
                // Loading is skipped for cashier requests or when IS_SHOW_LOADING was false.
                if (!isFromCashier && isShowLoading) {
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                }
                LatencyHelper.launchStep("action_pay_pass_input_bio_pwd",
                        "start verifyBiometrics", getTransactionId(), null, false);
                reportSuccess("finger_face verifyType=" + verifyType,
                        "action_pay_pass_input_bio_pwd");
                PetalPayAuthHelper.verifyPwdAndGetTempToken(this, verifyData, transType,
                        mercOrderNo, verifyType, this);
            });
        } else {
            onPayPassVerifySuccess(verifyData, verifyType);
        }
    }

    /**
     * The event carries activityTag, messageFlag and actionType from the launch intent, and
     * verifyType records how the content was produced (-1 for a cancel).
     */
    private void buildAndPostEvent(String type, String data, int verifyType) {
        LogPetalPay.info(TAG, "buildAndPostEvent");
        VerifyPassEvent event = new VerifyPassEvent();
        event.setActivityTag(activityTag);
        event.setMessageFlag(messageFlag);
        event.setActionType(actionType);
        event.setMessageType(type);
        event.setContent(data);
        event.setVerifyType(verifyType);
        EventBus.getDefault().post(event);
    }

    /**
     * Type 0 means no usable biometric, so the password dialog is shown; otherwise the chosen
     * biometric dialog opens with the use-password option available.
     */
    private void checkVerifyType() {
        int type = getDialogType();
        if (type == 0) {
            showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
        } else {
            showFingerOrFaceDialog(type, false);
        }
    }

    /**
     * Fallback verify string used when the certificate path is not taken (verifyType 3). buildPwd
     * must return six parts for elements 0, 1, 2 and 5 to be copied; with any other length those
     * fields stay unset. The id list is a one-element JSON array holding the cached "fp:" effect
     * id, or an empty string when no security info is cached.
     */
    private String conventRsaVerifyStr(String oldPwd) {
        FingerRSAInfo info = new FingerRSAInfo();
        info.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
        String[] strFormat = PetalPaySecurityUtil.buildPwd(oldPwd);
        if (strFormat.length == 6) {
            info.setDeviceId1(strFormat[0]);
            info.setDeviceId2(strFormat[1]);
            info.setSalt(strFormat[2]);
            info.setDigest(strFormat[5]);
        }
        info.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
        // The nonce is the current time in milliseconds as a decimal string.
        info.setNonce(System.currentTimeMillis() + "");
        info.setAppId(mContext.getPackageName());
        PetalPaySecurityInfo member = PetalPayAccountManager.getInstance(mContext)
                .getSecurityInfo();
        JSONArray fpId = new JSONArray();
        fpId.put(member != null ? member.getEffectId("fp:") : "");
        return info.createVerifyStr(fpId.toString());
    }

    /**
     * When face payment is allowed, the cached "face:" effect id and device data are signed by
     * HccmWrapper and the signed result is sent as verifyType 2; a signing failure cancels the
     * request and reports which inputs were empty. Otherwise the token falls back to the RSA
     * string with verifyType 3.
     */
    private void dealFace(String verifyData) {
        if (VerifyTypeCheckManager.canPayByFace()) {
            BiometricsCertInfo certInfo = new BiometricsCertInfo();
            certInfo.setAppId(mContext.getOpPackageName());
            certInfo.setFlashId(FingerPrintManagerWrapper.getFingerPrintFlashID());
            certInfo.setNonce(System.currentTimeMillis() + "");
            PetalPaySecurityInfo member = PetalPayAccountManager.getInstance(mContext)
                    .getSecurityInfo();
            JSONArray fpId = new JSONArray();
            fpId.put(member != null ? member.getEffectId("face:") : "");
            certInfo.setFpId(fpId.toString());
            String signData = certInfo.createVerifySignData();
            HccmResponseWrapper result = HccmWrapper.signData(signData);
            LogPetalPay.info(TAG,
                    "dealFace HCCM response returnCode=" + result.getReturnCode(), false);
            // Only a response with success content supplies the signature through getReturnStr.
            if (result.hasSuccessContent()) {
                certInfo.setCerSign(result.getReturnStr());
                biometricsResult(certInfo.getCertVerifySignResult(), 2);
                reportSuccess("face", "Wallet_PetalPay_023003");
            } else {
                onPayPassVerifyFail(result.getReturnCode() + "");
                reportFail(result.getReturnCode() + "", result.getReturnStr(), "face",
                        getSignDataDetail(signData, certInfo), "Wallet_PetalPay_023003");
            }
        } else {
            biometricsResult(conventRsaVerifyStr(verifyData), 3);
        }
    }

    /**
     * Same flow as dealFace for fingerprints, gated by certificate support instead of face
     * permission and using the "fp:" effect id.
     */
    private void dealFinger(String verifyToken, String cusPwd) {
        if (VerifyTypeCheckManager.fingerCheckSupportCertificate(mContext)) {
            LogPetalPay.info(TAG, "dealFinger SupportCertificate true", false);
            BiometricsCertInfo certInfo = new BiometricsCertInfo();
            certInfo.setAppId(mContext.getPackageName());
            certInfo.setFlashId(FingerPrintManagerWrapper.getFingerPrintFlashID());
            certInfo.setNonce(System.currentTimeMillis() + "");
            PetalPaySecurityInfo member = PetalPayAccountManager.getInstance(mContext)
                    .getSecurityInfo();
            JSONArray fpId = new JSONArray();
            fpId.put(member != null ? member.getEffectId("fp:") : "");
            certInfo.setFpId(fpId.toString());
            String signData = certInfo.createVerifySignData();
            HccmResponseWrapper hccmResult = HccmWrapper.signData(signData);
            LogPetalPay.info(TAG,
                    "dealFinger HCCM response returnCode=" + hccmResult.getReturnCode(), false);
            if (hccmResult.hasSuccessContent()) {
                certInfo.setCerSign(hccmResult.getReturnStr());
                biometricsResult(certInfo.getCertVerifySignResult(), 2);
                reportSuccess("finger", "Wallet_PetalPay_023003");
            } else {
                onPayPassVerifyFail(hccmResult.getReturnCode() + "");
                reportFail(hccmResult.getReturnCode() + "", hccmResult.getReturnStr(), "finger",
                        getSignDataDetail(signData, certInfo), "Wallet_PetalPay_023003");
            }
        } else {
            biometricsResult(conventRsaVerifyStr(verifyToken), 3);
        }
    }

    /**
     * Passing 0 for both animations suppresses the exit transition.
     */
    private void finishNotAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Picks the dialog: 4 when face payment is allowed and FaceManagerWrapper.isProgramA holds; 1
     * when face payment is not allowed but a fingerprint is supported, enrolled and its set status
     * is 278 or 275; 0 (password) otherwise. Example: face not allowed, fingerprint enrolled,
     * status 275 gives 1; face allowed but isProgramA false gives 0 without any fingerprint check.
     * Only 0, 1 or 4 are returned.
     */
    private int getDialogType() {
        int dialogType = 0;
        if (VerifyTypeCheckManager.canPayByFace()) {
            if (FaceManagerWrapper.isProgramA(mContext)) {
                dialogType = 4;
            }
        } else if (FingerPrintManagerWrapper.isSupportFingerPrint()
                && FingerPrintManagerWrapper.isHasFingerPrint()) {
            int fpResult = VerifyTypeCheckManager.fingerCheckCurrentSetStatus(mContext);
            if (fpResult == 278 || fpResult == 275) {
                dialogType = 1;
            }
        }
        LogPetalPay.info(TAG, "verify type is " + dialogType, false);
        return dialogType;
    }

    /**
     * In update mode the fragment gets a fresh argument bundle with FLAG_PASS_FIRST and the
     * change-fingerprint prompt, and no order number, reset flag, error-count setting or temporary
     * token. Otherwise it takes all launch extras as its arguments plus those settings.
     */
    private VerifyPayPwdFragment getPetalVerifyPayPwdFragment(String transType, String mercOrderNo,
            boolean needVerify, boolean needReSetFinger) {
        VerifyPayPwdFragment customPayPwdDialog = VerifyPayPwdFragment.newInstance();
        if (isUpdateFp) { // 改指纹和增删指纹的密码框做区分，需要透传参数
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra(FLAG_PASS_FIRST, true);
            intent.putExtra("content", ResourceUtil.getString("wallet_auth_change_finger_new"));
            customPayPwdDialog.setFinishPwdCallback(this);
            customPayPwdDialog.setTransType(transType);
            customPayPwdDialog.setNeedVerify(needVerify);
            customPayPwdDialog.setArguments(intent.getExtras());
            if(this.mCustomView != null){
                customPayPwdDialog.setCusContentView(mCustomView);
            }
            return customPayPwdDialog;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() != null) {
            customPayPwdDialog.setArguments(intent.getExtras());
        }
        customPayPwdDialog.setFinishPwdCallback(this);
        customPayPwdDialog.setQueryErrorCount(this.isQueryCount);
        customPayPwdDialog.setTransType(transType);
        customPayPwdDialog.setMercOrderNo(mercOrderNo);
        customPayPwdDialog.setNeedResetFinger(needReSetFinger);
        customPayPwdDialog.setNeedVerify(needVerify);
        customPayPwdDialog.setTemporaryToken(temporaryToken);
        if(this.mCustomView != null){
            customPayPwdDialog.setCusContentView(mCustomView);
        }
        return customPayPwdDialog;
    }

    /**
     * Records only whether each signing input is empty, for example "signData=false, appId=false,
     * ...", so the report holds no actual values.
     */
    private String getSignDataDetail(String signData, BiometricsCertInfo certInfo) {
        return "signData=" + TextUtils.isEmpty(signData) + ", " +
                "appId=" + TextUtils.isEmpty(certInfo.getAppId()) + ", " +
                "flashId=" + TextUtils.isEmpty(certInfo.getFlashId()) + ", " +
                "fpId=" + TextUtils.isEmpty(certInfo.getFpId()) + ", " +
                "hwAccountId=" + TextUtils.isEmpty(HwAccountManagerWrapper.getAccountId());
    }

    /**
     * Trace id read from the "transactionId" launch extra for latency reporting.
     */
    private String getTransactionId() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        return safeIntent.getStringExtra("transactionId");
    }

    /**
     * Called from LocalHandler with the wallet-info sync result; both handled codes clear loading
     * first.
     */
    private void handlerMsg(Message message) {
        if (message == null) {
            return;
        }
        LogPetalPay.info(TAG, "handlerMsg what is " + message.what, false);
        switch (message.what) {
            case QUERY_WALLET_INFO_SUCCESS:
                cancelProgress();
                updateFp();
                break;
            case QUERY_WALLET_INFO_FAIL:
                cancelProgress();
                showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
                break;
            default:
                LogPetalPay.info(TAG, "handlerMsg other branch");
        }
    }

    /**
     * Removes the tagged dialog without adding a new one before the helper fragment is shown;
     * commitAllowingStateLoss avoids an exception if state has already been saved.
     */
    private void hideCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            LogPetalPay.info(TAG, "ft.remove", false);
            ft.remove(prev);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Reads the launch extras into fields. The order matters: loadTraceReportData reads
     * isFromCashier and mIsFromWallet, which must be set before it is called.
     */
    private void initData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        isQueryCount = safeIntent.getBooleanExtra(SHOULD_SHOW_ERROR_COUNT, false);
        needVerify = safeIntent.getBooleanExtra(FLAG_NEED_VERIFY, false);
        messageFlag = safeIntent.getStringExtra(MESSAGE_FLAG);
        actionType = safeIntent.getStringExtra(FLAG_ACTION_TYPE);
        activityTag = safeIntent.getStringExtra(FLAG_ACTIVITY_TAG);
        temporaryToken = safeIntent.getStringExtra("temporaryToken");
        // A missing action defaults to plain verification.
        if (TextUtils.isEmpty(actionType)) {
            actionType = "action_verify";
        }
        isPassFirst = safeIntent.getBooleanExtra(FLAG_PASS_FIRST, false);
        transType = safeIntent.getStringExtra(FLAG_TRANS_TYPE);
        mercOrderNo = safeIntent.getStringExtra(FLAG_MERC_ORDER_NO);
        isNeedCusView = safeIntent.getBooleanExtra(FLAG_NEED_CUS_VIEW, false);
        isShowLoading = safeIntent.getBooleanExtra(IS_SHOW_LOADING, true);
        mIsFromWallet = safeIntent.getBooleanExtra(FLAG_FROM_WALLET, false);
        autoCloseOnVerifySuccess = safeIntent.getBooleanExtra(FLAG_AUTO_CLOSE, true);
        String enterSource = safeIntent.getStringExtra(FLAG_SOURCE_ENTER);
        // For "CLOSE" transactions mNeedResetFinger stays false, so no reset steps start.
        if (!"CLOSE".equals(transType)) {
            mNeedResetFinger = PetalPayBiometricsManager.getInstance()
                    .needResetFingerprint(VerifyPayPwdActivity.this);
        }
        if (TextUtils.equals("verify_cashier", enterSource)) {
            isFromCashier = true;
            setBizReportEvent("action_pay_enter_pass_verify_cashier",
                    "action_pay_leave_pass_verify_cashier");
        } else {
            setBizReportEvent("action_pay_enter_pass_verify", "action_pay_leave_pass_verify");
            isFromCashier = false;
        }
        if (isNeedCusView) {
            if (PassCusViewManager.getInstance(mContext).getCustomView() != null) {
                mCustomView = PassCusViewManager.getInstance(mContext).getCustomView();
            }
        }
        FingerprintLocationUtil.initFingerPrintMap(mContext);
        loadTraceReportData(safeIntent);
        // A controller registered under the same tag can supply a custom view and close the
        // activity.
        VerifyPwdController controller = VerifyPwdHelper.getVerifyPwdController(activityTag);
        if (controller != null) {
            controller.onCreate(new VerifyPwdView() {
                @Override
                public void fillCustomView(View view) {
                    VerifyPayPwdActivity.this.mCustomView = view;
                }

                @Override
                public void finishVerify() {
                    LogPetalPay.info(TAG, "finishVerify");
                    if(isActivityCancel){
                        LogPetalPay.info(TAG, "finishVerify: has canceled");
                        return;
                    }
                    isActivityCancel = true;
                    VerifyPwdHelper.removeCallbackByTag(activityTag);
                    VerifyPayPwdActivity.this.cancel();
                }

                @Override
                public void finishOnSuccess() {
                    if(isActivityCancel){
                        LogPetalPay.info(TAG, "finishVerify: has canceled");
                        return;
                    }
                    isActivityCancel = true;
                    VerifyPwdHelper.removeCallbackByTag(activityTag);
                    EventBus.getDefault().post(new PayStatusEvent(2));
                    // Posts status 2, then finishes after PAY_SUCCESS_FINISH_TIME_INTERVAL (500
                    // ms) through handler, without posting a cancel event.
                    handler.postDelayed(VerifyPayPwdActivity.this::finishNotAnimation, PAY_SUCCESS_FINISH_TIME_INTERVAL);
                }
            });
        }
        LogPetalPay.info(TAG,
                "init Data, isFromCashier: " + isFromCashier + ", isFromWallet: " + mIsFromWallet);
    }

    private boolean isFingerInScreen() {
        return FingerPrintManagerWrapper.isFingerprintInScreen()
                || FingerPrintManagerWrapper.isFingerOnlyInScreen();
    }

    /**
     * Types 1 and 2 are the fingerprint dialogs; 3 and 4 are face.
     */
    private boolean isFingerScene(int dialogType) {
        return dialogType == 1 || dialogType == 2;
    }

    /**
     * Any failure code ends the request the same way as a user cancel.
     */
    private void onPayPassVerifyFail(String errorCode) {
        LogPetalPay.info(TAG, "errorCode = " + errorCode, false);
        cancel();
    }

    /**
     * Common success point. In update mode the token updates the fingerprint list ("ID_LIST")
     * instead of being reported. Otherwise a type_collect_pass event carries the token; with
     * auto-close off, PayStatusEvent(1) is posted and the activity stays, and with auto-close on
     * it finishes here only when needVerify is set.
     */
    private void onPayPassVerifySuccess(String verifyToken, int verifyType) {
        LogPetalPay
                .info(TAG, "verify success verifyType is " + verifyType + " and isUpdateFp is " + isUpdateFp,
                        false);
        UIUtil.runOnUIThread(() -> cancelProgress());
        if (isUpdateFp) {
            if (!isFromCashier) {
                runOnUiThread(() -> {
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                });
            }
            isUpdateFp = false;
            updateFpListPresenter.updateFpList("ID_LIST", verifyToken);
        } else {
            // Without a server check, a loading indicator is shown for biometric results
            // (verifyType other than 1) unless the request came from the cashier.
            if (!needVerify && verifyType != 1 && !isFromCashier) {
                runOnUiThread(() -> showProgress(getString(R.string.petalpay_bill_details_loading)));
            }
            buildAndPostEvent("type_collect_pass", verifyToken, verifyType);
            reportClickForBiz("action_pay_pass_input_finish");
            reportSuccess("passWd", "Wallet_PetalPay_023001");
            LatencyHelper.launchEnd("action_pay_pass_input_finish",
                    "verifySuccess end", getTransactionId(), null);
            if (!autoCloseOnVerifySuccess) {
                EventBus.getDefault().post(new PayStatusEvent(1));
            } else {
                if (needVerify) {
                    finishNotAnimation();
                }
            }
        }
    }

    /**
     * Decides whether wallet info must be synced before a dialog is chosen. It returns false once
     * the sync has succeeded, true when a face or fingerprint flag is set and the request came
     * from the wallet, and true when the fingerprint dialog would be used with an in-screen sensor
     * on API 26 (Android 8.0). It returns false otherwise, and info must not be null.
     */
    private boolean needSysWalletInfo(PetalPaySecurityInfo info) {
        boolean isWalletInfoSuccess = WalletInfoUtil.isWalletSecurityInfoSuccess();
        if (isWalletInfoSuccess) {
            return false;
        }
        if ((info.isFaceFlag() || info.isFpFlag()) && mIsFromWallet) {
            LogPetalPay.info(TAG, "useWalletVerifyView");
            return true;
        }
        int dialogType = getDialogType();
        if (isFingerScene(dialogType) && isFingerInScreen()
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogPetalPay.info(TAG, "useWalletFinger");
            return true;
        }
        return false;
    }

    /**
     * With forceQuery false and cached info present, the cache decides; otherwise the info is
     * loaded through QuerySecurityInfoPresenter. Both paths end in updateFp, either directly or
     * after a wallet-info sync via handler, and a failed query falls back to the password dialog.
     * A null cache, as after updateFpListSuccess, also takes the query path.
     */
    private void querySecurityInfo(boolean forceQuery) {
        PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(mContext)
                .getSecurityInfo();
        if (!forceQuery && securityInfo != null) {
            if (needSysWalletInfo(securityInfo)) {
                if (!isFromCashier) {
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                }
                WalletInfoUtil.sysWalletInfo(handler, QUERY_WALLET_INFO_SUCCESS, QUERY_WALLET_INFO_FAIL);
            } else {
                updateFp();
            }
        } else {
            if (!isFromCashier) {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }
            QuerySecurityInfoCallBack callBack = new QuerySecurityInfoCallBack() {
                @Override
                public void queryInfoFail(String errCode, String msg) {
                    LogPetalPay.info(TAG, "queryInfoFail ", false);
                    runOnUiThread(() -> {
                        cancelProgress();
                        showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
                    });
                }

                @Override
                public void queryInfoSuccess(PetalPaySecurityInfo securityInfo) {
                    LogPetalPay.info(TAG, "queryInfoSuccess ", false);
                    if (needSysWalletInfo(securityInfo)) {
                        // Loading stays on here; handlerMsg clears it when the sync result
                        // arrives.
                        WalletInfoUtil.sysWalletInfo(handler, QUERY_WALLET_INFO_SUCCESS,
                                QUERY_WALLET_INFO_FAIL);
                    } else {
                        runOnUiThread(() -> {
                            cancelProgress();
                            updateFp();
                        });
                    }
                }
            };
            QuerySecurityInfoPresenter presenter = new QuerySecurityInfoPresenter(mContext);
            presenter.querySecurityInfo(callBack);
        }

    }

    /**
     * The extra detail goes under "extraData" after the verify type and a newline.
     */
    private void reportFail(String returnCode, String returnStr, String verifyType, String extra,
            String biCode) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("extraData", "verifyType=" + verifyType + "\n" + extra);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_023", biCode, returnCode, returnStr, reportData);
    }

    private void reportSuccess(String verifyType, String biCode) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("extraData", "verifyType=" + verifyType);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_023", biCode, reportData);
    }

    /**
     * Password confirmed while a fingerprint reset is pending: the password dialog is closed and
     * loading is shown, then the reset starts with the token. Later steps arrive as
     * ResetFingerPrintEvent.
     */
    private void resetFingerInputPwd(String verifyToken) {
        LogPetalPay.info(TAG, "resetFingerInputPwd needVerify is " + needVerify);
        UIUtil.runOnUIThread(() -> {
            if (verifyPayPwdFragment != null) {
                verifyPayPwdFragment.dismiss();
            }
            showProgress(R.string.petalpay_bill_details_loading);
        });
        PetalPayBiometricsManager.getInstance().resetFingerPrintVerifyPass(this, verifyToken, mercOrderNo);
    }

    /**
     * Shows a fingerprint (type 1 or 2) or face (type 3 or 4) dialog; needHide reaches only the
     * face fragment and the helper fragment. Type 1 without fingerprint pay permission goes to the
     * password dialog instead.
     */
    private void showFingerOrFaceDialog(int dialogType, boolean needHide) {
        //不支持指纹直接弹出密码框
        if (dialogType == 1
                && !VerifyTypeCheckManager.canPayByFingerPrint(this)) {
            LogPetalPay.info(TAG, "can not pay by fingerprint");
            FingerPrintManagerWrapper.abortAndRelease();
            fingerOrFaceDialogFragment = null;
            showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
            return;
        }
        LogPetalPay.info(TAG, "showFingerOrFaceDialog", false);
        boolean canSetOrientation = true;
        // With an in-screen sensor the screen is locked to portrait, except on API 26, where
        // orientation is left alone and the helper fragment replaces the custom one.
        if (dialogType == 2 || dialogType == 1) {
            if (FingerPrintManagerWrapper.isFingerprintInScreen()
                    || FingerPrintManagerWrapper.isFingerOnlyInScreen()) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    canSetOrientation = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        String title = ResourceUtil.getString("hwpay_finger_print_pwd_all");
        String content = getString(R.string.hwpay_check_pay_password);
        // Use-password: clearing hideVerifyChangeOnPwd and turning auto-switch off in the launch
        // intent matters because the custom password fragment receives those extras as its
        // arguments.
        Caller.None usePasscallBack = () -> {
            fingerOrFaceDialogFragment = null;
            Intent usePwd = getIntent();
            if (usePwd != null) {
                usePwd.removeExtra("hideVerifyChangeOnPwd");
                usePwd.putExtra(FLAG_AUTO_SWITCH_VERIFY_TYPE, false);
            }
            showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
        };
        // Dialog dismissed: during a reset the stored password is reported as a success; otherwise
        // a tracked dialog cancels with an event and an untracked one just finishes.
        Caller.None negativeCallback = () -> {
            LogPetalPay.info(TAG,
                    "stay fingerDialogFragment not null: "
                            + (fingerOrFaceDialogFragment != null));
            if (mNeedResetFinger) {
                mNeedResetFinger = false;
                onPayPassVerifySuccess(mPwd, 1);
                return;
            }
            if (fingerOrFaceDialogFragment != null) {
                fingerOrFaceDialogFragment = null;
                cancel();
            } else {
                finishNotAnimation();
            }
        };
        // Dialog completed: during a reset the new fingerprint is opened with closeToken; for
        // action_verify the data goes through dealCallback; for set-finger or set-face it is
        // reported directly with the dialog type.
        Caller.Three<Integer, String, String> finishCallBack = (type, verifyToken, data) -> {
            fingerOrFaceDialogFragment = null;
            if (mNeedResetFinger) {
                mNeedResetFinger = false;
                PetalPayBiometricsManager.getInstance().resetOpenFingerprint(this, verifyToken, closeToken);
                return;
            }
            if (TextUtils.equals(actionType, "action_verify")) {
                dealCallback(type, verifyToken, data);
            } else {
                onPayPassVerifySuccess(verifyToken, type);
            }
        };
        boolean isFingDialog = (dialogType == 2 || dialogType == 1);
        boolean isFaceDialog = (dialogType == 4 || dialogType == 3);
        // The custom fingerprint fragment is used when orientation could be handled and the
        // request is not from the wallet, and the custom face fragment when not from the wallet;
        // otherwise the helper fragment is used, with usePasscallBack for both of its buttons.
        if (canSetOrientation && isFingDialog && !mIsFromWallet) {
            LogPetalPay.info(TAG, "show custom fingerprint fragment");
            BaseVerifyBioFragment fingerprintFragment =
                    VerifyFingerprintFragment.newInstance(new SafeIntent(getIntent()).getExtras());
            fingerprintFragment.setUsePassClick(usePasscallBack);
            fingerprintFragment.setOnPassWdDialogFinishCallBack(finishCallBack);
            fingerprintFragment.setOnPassWdDialogNegativeClick(negativeCallback);
            fingerprintFragment.setCustomerView(mCustomView);
            fingerprintFragment.setTransType(transType);
            fingerprintFragment.setType(dialogType);
            fingerOrFaceDialogFragment = fingerprintFragment;
            showFragment(fingerOrFaceDialogFragment);
        } else if (isFaceDialog && !mIsFromWallet) {
            LogPetalPay.info(TAG, "show custom faceVerify fragment");
            VerifyFaceFragment faceFragment =
                    VerifyFaceFragment.newInstance(new SafeIntent(getIntent()).getExtras());
            faceFragment.setUsePassClick(usePasscallBack);
            faceFragment.setOnPassWdDialogFinishCallBack(finishCallBack);
            faceFragment.setOnPassWdDialogNegativeClick(negativeCallback);
            faceFragment.setCustomerView(mCustomView);
            faceFragment.setType(dialogType);
            faceFragment.setHideUsePayPass(needHide);
            faceFragment.setTransType(transType);
            fingerOrFaceDialogFragment = faceFragment;
            showFragment(fingerOrFaceDialogFragment);
        } else {
            hideCurrentFragment();
            fingerOrFaceDialogFragment = PassWdAuthFragmentHelper
                    .newInstance(title, content, dialogType, needHide, usePasscallBack,
                            usePasscallBack);
            PassWdAuthFragmentHelper.processedFingerprintAuth(this, fingerOrFaceDialogFragment,
                    HwAccountManagerWrapper.getAccountId(), negativeCallback, finishCallBack);
        }
        if (this.mReportData != null) {
            // Any type that is not a fingerprint type is reported as "face".
            String verifyType = isFingDialog ? "finger" : "face";
            this.mReportData.put("verifyType", verifyType);
        }
        reportSuccess("finger_face dialogType=" + dialogType, "Wallet_PetalPay_023001");
        reportClickForBiz("action_pay_pass_verify_show");
    }

    /**
     * Replaces the dialog under DIALOG_TAG in one transaction with a slide animation;
     * commitAllowingStateLoss avoids an exception after state has been saved.
     */
    private void showFragment(DialogFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            LogPetalPay.info(TAG, "ft.remove", false);
            ft.remove(prev);
        }
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.add(fragment, DIALOG_TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * From the wallet, the helper dialog is used: with needVerify its temporary token is checked
     * on the server as verifyType 1, otherwise it goes to finishInputPwd, and closing it cancels.
     * Otherwise the custom fragment is built with this activity as its FinishPwdCallback.
     */
    private void showPassWordDialog(String type, String mercOrderNo, boolean needVerify, boolean needReSetFinger) {
        if (mIsFromWallet) {
            LogPetalPay.info(TAG, "use wallet pass verify dialog");
            verifyPayPwdFragment = PassWdAuthFragmentHelper.newPwdDialogFragment(needReSetFinger, (pwd, temporaryToken) -> {
                if (needVerify) {
                    PetalPayAuthHelper.verifyPwdAndGetTempToken(VerifyPayPwdActivity.this,
                            temporaryToken, type, mercOrderNo, 1, VerifyPayPwdActivity.this);
                } else {
                    finishInputPwd(pwd, temporaryToken);
                }
            }, this::cancel);
            verifyPayPwdFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
        } else {
            verifyPayPwdFragment =
                    getPetalVerifyPayPwdFragment(type, mercOrderNo, needVerify, needReSetFinger);
        }
        showFragment(verifyPayPwdFragment);
        if (this.mReportData != null) {
            this.mReportData.put("verifyType", "passWd");
        }
        reportSuccess("passWd", "Wallet_PetalPay_023001");
        reportClickForBiz("action_pay_pass_verify_show");
    }

    /**
     * Starts a fingerprint-list update by asking for the password with type "ID_LIST" and
     * needVerify true. Without an access token the update is dropped and the password-first path
     * is shown.
     */
    private void showUpdateFp() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_022", "Wallet_PetalPay_022001");
        String accessToken =
                PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT();
        if (TextUtils.isEmpty(accessToken)) {
            isUpdateFp = false;
            showVerify(true);
            return;
        }
        showPassWordDialog("ID_LIST", "", true, mNeedResetFinger);
    }

    private void showVerify(boolean isPassFirst) {
        // A pending reset forces the password dialog because the reset steps start from a password
        // entry.
        if (isPassFirst || mNeedResetFinger) {
            showPassWordDialog(transType, mercOrderNo, needVerify, mNeedResetFinger);
        } else {
            checkVerifyType();
        }
    }

    private void updateFp() {
        // With pass-first the list-update check is skipped; otherwise a needed update comes before
        // the normal dialog.
        if (isPassFirst) {
            LogPetalPay.info(TAG, "updateFp showVerify pwd", false);
            showVerify(true);
            return;
        }
        isUpdateFp = updateFpListPresenter.isNeedUpdateFingerList();
        LogPetalPay.info(TAG, "isUpdateFp is " + isUpdateFp, false);
        if (isUpdateFp) {
            showUpdateFp();
        } else {
            showVerify(isPassFirst);
        }
    }

    @Override
    public void cancel() {
        LogPetalPay.info(TAG, "cancel");
        buildAndPostEvent("type_collect_cancel", "", -1);
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_023", "Wallet_PetalPay_023002");
        reportClickForBiz("action_pay_pass_input_cancel");
        finishNotAnimation();
    }

    /**
     * Type 1 is fingerprint and 4 is face; any other type passes the token on unchanged as
     * verifyType 1.
     */
    public void dealCallback(int type, String verifyToken, String cusPwd) {
        LogPetalPay.info(TAG, "dealCallback type = " + type, false);
        if (type == 1) {
            dealFinger(verifyToken, cusPwd);
        } else if (type == 4) {
            dealFace(verifyToken);
        } else {
            biometricsResult(verifyToken, 1);
        }
    }

    @Override
    public void finishFaceLive(String verifyToken) {
        LogPetalPay.info(TAG, "finishFaceLive");
        onPayPassVerifySuccess(verifyToken, 4);
    }

    @Override
    public void finishInputPwd(String pwd, String verifyToken) {
        LogPetalPay.info(TAG, "finishInputPwd needVerify is " + needVerify);
        if (mNeedResetFinger && needVerify) {
            LogPetalPay.info(TAG, "password verify success, start set fingerprint", false);
            this.mPwd = pwd;
            resetFingerInputPwd(verifyToken);
            return;
        }
        onPayPassVerifySuccess(pwd, 1);
    }

    @Override
    public void forgetPwd(int requestCode) {
        LogPetalPay.info(TAG, "forgetPwd");
        buildAndPostEvent("type_collect_forget", "", requestCode);
        if (this.mReportData != null) {
            this.mReportData.put("resultCode", requestCode + "");
        }
        reportClickForBiz("action_pay_pass_input_forget");
        finishNotAnimation();
    }

    @Override
    public void hccmRequestCertificateFail(int hccmRespCode) {
        LogPetalPay.error(TAG, "hccmRequestCertificateFail", false);
        ResetFingerPrintEvent event = new ResetFingerPrintEvent();
        event.setFlag(false);
        PetalPayBiometricsManager.getInstance().sendResetFingerPrintEvent(event);
    }

    @Override
    public void hccmRequestCertificateSuccess(int hccmRespCode) {
        LogPetalPay.error(TAG, "hccmRequestCertificateSuccess", false);
        ResetFingerPrintEvent event = new ResetFingerPrintEvent();
        event.setMessageType("type_request_hccm_cert");
        event.setFlag(true);
        PetalPayBiometricsManager.getInstance().sendResetFingerPrintEvent(event);
    }

    @Override
    public void hccmneedRegister() {
        LogPetalPay.info(TAG, "hccmneedRegister", false);
    }

    @Override
    public void loadTraceReportData(SafeIntent safeIntent) {
        super.loadTraceReportData(safeIntent);
        LinkedHashMap<String, String> reportData = getReportData();
        if (reportData == null) {
            reportData = new LinkedHashMap<>();
            setReportData(reportData);
        }
        if (isFromCashier) {
            reportData.put("fromPageId", "cashier");
        } else if (mIsFromWallet) {
            reportData.put("fromPageId", "wallet");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPetalPay
                .info(TAG, "onActivityResult, requestCode:" + requestCode + " resultCode:" + resultCode, false);
        // Request 115 becomes forgetPwd with 0 when resultCode is 301 and 1 otherwise.
        if (requestCode == 115) {
            forgetPwd((resultCode == 301) ? 0 : 1);
            return;
        }
        // Back from settings: a biometric dialog opens if one is now usable; if the type is still
        // 0 nothing new is shown.
        if (requestCode == SWITCH_VERIFY_TYPE_CODE) {
            int type = getDialogType();
            if (type != 0) {
                showFingerOrFaceDialog(type, false);
            }
            return;
        }
        // Only an OK result for 116 carries a face-live token; other results go to the base class.
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            SafeIntent safeIntent = new SafeIntent(data);
            finishFaceLive(safeIntent.getStringExtra("temporaryToken"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);
        // Backing out of any tip dialog cancels the request.
        cancel();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick  what is " + requestCode, false);
        // 340000 is the request code of the tip shown by updateFpListFail.
        if (requestCode == VERIFY_FAIL_DIALOG || requestCode == 340000) {
            cancel();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick  what is " + requestCode, false);
        if (requestCode == VERIFY_FAIL_DIALOG) {
            // Retry forces a fresh security-info query, which restarts dialog selection.
            querySecurityInfo(true);
        }
        if (requestCode == NET_WORK_UNAVAILABLE) {
            cancel();
        }
        if (requestCode == 340000) {
            // Cancels first, which posts the cancel event and finishes, then opens payment
            // settings.
            cancel();
            startActivity(new Intent(this, PetalPayPaymentSettingActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is reported before any other setup.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(joinPoint);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        LogPetalPay.info(TAG, "onCreate", false);
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        setTitle("");
        initData();
        // A recreated instance cancels the request unless the user had chosen to reset the
        // password; the early return skips EventBus registration and actionStart.
        if (savedInstanceState != null && savedInstanceState.getBoolean(IS_RESTART)) {
            boolean isForget = savedInstanceState.getBoolean(IS_CLICK_FORGET_PWD);
            LogPetalPay.info(TAG, "restart isClickForgetPwd " + isForget, false);
            if (!isForget) {
                cancel();
                return;
            }
        }
        // Registration comes before actionStart so that events posted once the flow starts can be
        // received.
        EventBus.getDefault().register(this);
        // Must exist before actionStart, which can reach updateFp.
        updateFpListPresenter = new UpdateFpListPresenter(mContext, this);
        actionStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy", false);
        // Clears the shared custom view so that a later request does not pick it up.
        PassCusViewManager.getInstance(mContext).setCustomView(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogPetalPay.info(TAG, "onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        // Entering multi-window mode cancels the request.
        if (isInMultiWindowMode) {
            cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPetalPay.info(TAG, "onResume", false);
        // On each resume, for plain verification not already in update mode, the fingerprint list
        // is checked again and an update starts if one is needed.
        if (!isUpdateFp && TextUtils.equals(actionType, "action_verify")
                && updateFpListPresenter.isNeedUpdateFingerList()) {
            isUpdateFp = true;
            showUpdateFp();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        // IS_RESTART tells the next onCreate that it is a recreation.
        outState.putBoolean(IS_RESTART, true);
        outState.putBoolean(IS_CLICK_FORGET_PWD, mIsClickForgetPwd);
    }

    @Override
    public void switchVerifyType() {
        LogPetalPay.info(TAG, "switchVerifyType");
        reportClickForBiz("action_pay_change_verify_type");
        // With no usable biometric, payment settings open for result SWITCH_VERIFY_TYPE_CODE;
        // otherwise the biometric dialog is shown.
        int type = getDialogType();
        if (type == 0) {
            Intent intent = new Intent(this, PetalPayPaymentSettingActivity.class);
            intent.putExtra(FLAG_AUTO_SWITCH_VERIFY_TYPE, false);
            SafeStartActivityUtil.startActivityForResult(this, intent, SWITCH_VERIFY_TYPE_CODE);
        } else {
            showFingerOrFaceDialog(type, false);
        }
    }

    @Override
    public void updateFpListFail(String resultCode, String msg) {
        LogPetalPay.info(TAG, "updateFpListFail = " + resultCode, false);
        // CST340006 and CST340012 show a tip (request 340000) that can lead to payment settings;
        // other codes cancel.
        if (TextUtils.equals(resultCode, "CST340006") || TextUtils
                .equals(resultCode, "CST340012")) {
            String tvOk = getResources().getString(R.string.petalpay_dialog_go_replace);
            String tvNg = getResources().getString(R.string.cancel);
            showDialogTip(340000, "", msg, tvOk, tvNg, false);
        } else {
            cancel();
        }
    }

    @Override
    public void updateFpListSuccess() {
        LogPetalPay.info(TAG, "updateFpListSuccess = ", false);
        runOnUiThread(() -> {
            // Clearing the cached security info makes actionStart's querySecurityInfo load it
            // again, so the updated list is used.
            PetalPayAccountManager.getInstance(mContext).setSecurityInfo(null);
            if (verifyPayPwdFragment != null) {
                verifyPayPwdFragment.dismiss();
            }
            actionStart();
        });
    }

    @Override
    public void verifyFail(String resultCode, String msg) {
        LogPetalPay.info(TAG, "verifyFail errorCode is " + resultCode, false);
        runOnUiThread(() -> {
            cancelProgress();
            // When reLoginVerify returns true no tip is shown; otherwise VERIFY_FAIL_DIALOG offers
            // a retry or a cancel.
            if (VerifyAccountServiceModel.getInstance()
                    .reLoginVerify(VerifyPayPwdActivity.this, true, resultCode)) {
                return;
            }
            showDialogTip(VERIFY_FAIL_DIALOG, "", msg,
                    getString(R.string.petalpay_common_sure),
                    getString(R.string.petalpay_common_cancle), false);
        });
    }

    @Override
    public void verifySuccess(String verifyToken, String trscode, int verifyType) {
        LogPetalPay.info(TAG, "verifySuccess", false);
        // Server check passed: the returned token is reported with the verify type.
        onPayPassVerifySuccess(verifyToken, verifyType);
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity reachable; messages that arrive after it is collected are dropped.
     */
    public static class LocalHandler extends Handler {
        private WeakReference<VerifyPayPwdActivity> activityWeakReference;

        public LocalHandler(VerifyPayPwdActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null) {
                LogPetalPay.error(TAG, "activityWeakReference is null", false);
                return;
            }
            VerifyPayPwdActivity activity = activityWeakReference.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "activity is null", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

}
