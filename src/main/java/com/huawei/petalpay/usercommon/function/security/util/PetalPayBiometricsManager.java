/*
 * Turns biometric (fingerprint or face) payment on and off for the current account. The open and
 * close methods each build a signed request inside a ThreadPoolManagerUtils task, send it through
 * SecurityServer, and report the outcome to DevOps BI and to the caller's callback. The reset and
 * update methods wrap those flows, or a password check or a security-info query, and report each
 * result by posting a ResetFingerPrintEvent on the default EventBus with a message type and a
 * success flag. The manager keeps no mutable state, and one shared instance comes from a lazily
 * loaded holder class.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.BiometricSecurityManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.ResetFingerPrintEvent;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.PetalPayAuthHelper;
import com.huawei.petalpay.usercommon.function.security.listener.BiometricsCallBack;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCertInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCloseInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.FingerRSAInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsCloseRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsSetRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.QuerySecurityInfoResponse;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.ApplyHccmCertPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.inter.VerifyIView;

import org.greenrobot.eventbus.EventBus;

/**
 * PetalPay生物识别相关类
 *
 */
public class PetalPayBiometricsManager {
    private static final String TAG = "PetalPayFingerPrintManager";
    /**
     * Bind type passed to HccmWrapper.bindBiometricAuth on the face path (bioType "1"), while
     * FINGER_BIND_TYPE is passed on the fingerprint certificate path.
     */
    private static final int FACE_BIND_TYPE = 4;
    private static final int FINGER_BIND_TYPE = 2;

    /**
     * 获取实例
     *
     * @return PetalPayBiometricsManager实例
     */
    public static PetalPayBiometricsManager getInstance() {
        // The holder class is first initialized by this call, so the instance is created lazily
        // and the JVM's class initialization makes that creation thread safe.
        return PetalPayBiometricsManagerHolder.INSTANCE;
    }

    /**
     * Reports the result of a certificate bind under event 020005; the face and fingerprint
     * certificate paths of openBiometricsCertPay both use it.
     */
    private void reportBind(boolean isSuccess) {
        if (isSuccess) {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_020005");
        } else {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_020", "Wallet_PetalPay_020005");
        }
    }

    /**
     * 关闭生物识别设置支付
     *
     * @param applicationContext context
     * @param temporaryToken 临时token
     * @param closeBiometricsCallback 关闭生物识别回调
     */
    public void closeBiometricsPay(Context applicationContext, String temporaryToken,
        BiometricsCallBack.CloseBiometricsCallback closeBiometricsCallback) {
        // With a null context the method returns at once and never invokes the callback, so a
        // caller waiting on it gets no result; resetCloseFingerprint posts its own failure event
        // for a null context before it gets here.
        if (applicationContext == null) {
            LogPetalPay.error(TAG, "closeBiometricsPay context is null");
            return;
        }
        // Request building, the network call and both callbacks all run inside this task, so the
        // callbacks run on whatever thread executes it.
        ThreadPoolManagerUtils.execute(() -> {
            BiometricsCloseRequest biometricsCloseRequest = new BiometricsCloseRequest();
            // The same device flash id goes into the outer request and into the close info that is
            // set as its bioSignature.
            biometricsCloseRequest.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
            biometricsCloseRequest.setNonce(BiometricSecurityManagerWrapper.getInstance().getNonce());
            BiometricsCloseInfo biometricsCloseInfo = new BiometricsCloseInfo();
            biometricsCloseInfo.setAppId(applicationContext.getPackageName());
            biometricsCloseInfo.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
            biometricsCloseInfo.setTemporaryToken(temporaryToken);
            PetalPaySecurityInfo securityInfo =
                PetalPayAccountManager.getInstance(applicationContext).getSecurityInfo();
            // When no security info is cached, the id list is left unset and the request is still
            // sent.
            if (securityInfo != null) {
                biometricsCloseInfo.setIdList(securityInfo.getIdList());
            }
            biometricsCloseInfo.setTransType("CLOSE");
            biometricsCloseRequest.setBioSignature(biometricsCloseInfo);
            SecurityServer securityServer = new SecurityServer(applicationContext);
            BaseResponse response = securityServer.closeBiometrics(biometricsCloseRequest);
            // These are the fallback values for a null response: the callback then gets code "-99"
            // with the localized close-failure text.
            String returnCode = "-99";
            String returnDesc = applicationContext.getString(R.string.petalpay_payment_close_fail);
            if (response != null) {
                returnCode = response.getResultCode();
                returnDesc = response.getDisplayMsg();
            } else {
                QuerySecurityInfoResponse securityResp = new QuerySecurityInfoResponse();
                securityResp.setResultCode("-99");
            }
            LogPetalPay.info(TAG, "closeBiometrics returnCode is " + returnCode);
            // Only "000000" counts as success; any other code, including the "-99" fallback, takes
            // the fail path and passes the code and message to both the callback and BI.
            if (TextUtils.equals(returnCode, "000000")) {
                if (closeBiometricsCallback != null) {
                    closeBiometricsCallback.onBiometricsCloseSuccess();
                }
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_021", "Wallet_PetalPay_021003");
            } else {
                if (closeBiometricsCallback != null) {
                    closeBiometricsCallback.onBiometricsCloseFail(returnCode, returnDesc);
                }
                DevOpsBiUtil.reportFail("Wallet_PetalPay_021", "Wallet_PetalPay_021003", returnCode, returnDesc);
            }
        });
    }

    /**
     * 查询是否需要重置指纹
     *
     * @param activity activity
     * @return boolean
     */
    public boolean needResetFingerprint(Activity activity) {
        // Delegates entirely to FingerPrintManagerWrapper; the result is logged and returned
        // unchanged.
        boolean needReset = FingerPrintManagerWrapper.needResetFingerPrint(activity);
        LogPetalPay.info(TAG, "new needResetFingerprint : " + needReset, false);
        return needReset;
    }

    /**
     * 开启指纹或人脸支付
     *
     * @param applicationContext           context
     * @param bioType                      生物识别类型
     * @param pwdData                      支付密码
     * @param temporaryToken               临时token
     * @param openBiometricsCertCallback 开启生物识别回调
     */
    public void openBiometricsCertPay(Context applicationContext, String bioType, String pwdData,
        String temporaryToken, BiometricsCallBack.OpenBiometricsCallback openBiometricsCertCallback) {
        if (applicationContext == null) {
            LogPetalPay.error(TAG, "openBiometricsCertPay context is null");
            return;
        }
        // If a bind fails, onBiometricsOpenFail is called with a null code and a localized
        // message, and the method returns before any request is sent.
        ThreadPoolManagerUtils.execute(() -> {
            BiometricsSetRequest biometricsSetRequest = new BiometricsSetRequest();
            biometricsSetRequest.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
            biometricsSetRequest.setNonce(BiometricSecurityManagerWrapper.getInstance().getNonce());
            // bioType "1" selects face; every other value, null included, falls through to the
            // fingerprint branch.
            if (TextUtils.equals(bioType, "1")) {
                LogPetalPay.info(TAG, "openBiometric face", false);
                biometricsSetRequest.setType("CER");
                // The bind runs before biometricsCertInfoBuild, which queries the account's pay
                // certificate and signs with HccmWrapper.
                boolean isFaceBind = HccmWrapper.bindBiometricAuth(HwAccountManagerWrapper.getAccountId(),
                    FACE_BIND_TYPE, false);
                reportBind(isFaceBind);
                if (!isFaceBind) {
                    LogPetalPay.error(TAG, "openBiometric bindBiometricAuth false", false);
                    if (openBiometricsCertCallback != null) {
                        openBiometricsCertCallback.onBiometricsOpenFail(null,
                            applicationContext.getString(R.string.petalpay_bind_certificate_failed));
                    }
                    return;
                }
                BiometricsCertInfo biometricsSign = PetalPaySecurityUtil
                    .biometricsCertInfoBuild(applicationContext, bioType);
                biometricsSign.setTemporaryToken(temporaryToken);
                biometricsSign.setTransType("FACE");
                biometricsSetRequest.setBioSignatureCer(biometricsSign);
            } else {
                int resultCode = VerifyTypeCheckManager.fingerSupportState(applicationContext);
                // 530时走指纹证书方式，否则走RSA方式
                if (resultCode == 530) {
                    biometricsSetRequest.setType("CER");
                    boolean isFpBind = HccmWrapper.bindBiometricAuth(HwAccountManagerWrapper.getAccountId(),
                        FINGER_BIND_TYPE, false);
                    reportBind(isFpBind);
                    LogPetalPay.info(TAG, "openBiometric finger cert, isBind :" + isFpBind, false);
                    if (!isFpBind) {
                        LogPetalPay.error(TAG, "openBiometric bindBiometricAuth false", false);
                        if (openBiometricsCertCallback != null) {
                            openBiometricsCertCallback.onBiometricsOpenFail(null,
                                applicationContext.getString(R.string.petalpay_finger_bind_certificate_failed));
                        }
                        return;
                    }
                    BiometricsCertInfo biometricsSign = PetalPaySecurityUtil
                        .biometricsCertInfoBuild(applicationContext, "0");
                    biometricsSign.setTemporaryToken(temporaryToken);
                    // resetOpenFingerprint passes "2", so on that path the signature's trans type
                    // is CLOSE; other fingerprint callers get FP.
                    if ("2".equals(bioType)) {
                        biometricsSign.setTransType("CLOSE");
                    } else {
                        biometricsSign.setTransType("FP");
                    }
                    biometricsSetRequest.setBioSignatureCer(biometricsSign);
                } else {
                    LogPetalPay.info(TAG, "openBiometric rsa finger", false);
                    // The RSA path has no bind step; pwdData must split into six '|'-separated
                    // fields, otherwise the fields taken from it are null (see buildPwd).
                    biometricsSetRequest.setType("DATA_BASIC");
                    FingerRSAInfo fingerRSASign = PetalPaySecurityUtil
                        .fingerRSAInfoBuild(applicationContext, pwdData);
                    fingerRSASign.setTemporaryToken(temporaryToken);
                    fingerRSASign.setTransType("FP");
                    biometricsSetRequest.setBioSignatureDataBasic(fingerRSASign);
                }
            }
            SecurityServer securityServer = new SecurityServer(applicationContext);
            // The caller's callback is handed to SecurityServer along with the built request; this
            // method itself invokes it only on the bind failures above.
            securityServer.startOpenBiometrics(applicationContext, biometricsSetRequest, openBiometricsCertCallback);
        });
    }

    /**
     * 查询支付证书
     *
     * @param activity 界面
     * @param presenter 申请证书presenter
     */
    public void queryPayCertificate(Activity activity, @NonNull ApplyHccmCertPresenter presenter) {
        LogPetalPay.info(TAG, "start queryPayCertificate", false);
        // The second argument is passed as an empty string; the result comes back through the
        // presenter, and nothing is returned here.
        presenter.queryCertificate(activity, "", HwAccountManagerWrapper.getAccountId());
    }

    /**
     * 关闭指纹支付并重置
     *
     * @param context context
     * @param temporaryToken 临时token
     */
    public void resetCloseFingerprint(Context context, String temporaryToken) {
        // The event is created first so that the null-context branch and both asynchronous
        // callbacks post the same object, tagged type_close_finger_event.
        ResetFingerPrintEvent resetEvent = new ResetFingerPrintEvent();
        resetEvent.setMessageType("type_close_finger_event");
        if (context == null) {
            LogPetalPay.error(TAG, "resetCloseFingerprint context is null", false);
            resetEvent.setFlag(false);
            sendResetFingerPrintEvent(resetEvent);
            return;
        }
        // With a non-null context, closeBiometricsPay invokes exactly one of these callbacks from
        // its task, so each call posts exactly one event.
        closeBiometricsPay(context, temporaryToken, new BiometricsCallBack.CloseBiometricsCallback() {
            @Override
            public void onBiometricsCloseFail(String returnCode, String returnDesc) {
                LogPetalPay.error(TAG, "close fingerprint fail, error: " + returnDesc, false);
                resetEvent.setFlag(false);
                sendResetFingerPrintEvent(resetEvent);
            }

            @Override
            public void onBiometricsCloseSuccess() {
                LogPetalPay.info(TAG, "close fingerprint success", false);
                resetEvent.setFlag(true);
                sendResetFingerPrintEvent(resetEvent);
            }

        });
    }

    /**
     * 密码校验通过后关闭指纹支付并重置
     *
     * @param payPassword 密码
     * @param context context
     * @param hwAuthOptions 服务校验信息
     */
    public void resetFingerPrintVerifyPass(Context context, String payPassword, String hwAuthOptions) {
        ResetFingerPrintEvent resetEvent = new ResetFingerPrintEvent();
        resetEvent.setMessageType("type_close_finger_verify_password");
        if (context == null) {
            LogPetalPay.error(TAG, "resetFingerPrintVerifyPass context is null", false);
            resetEvent.setFlag(false);
            sendResetFingerPrintEvent(resetEvent);
            return;
        }
        // Verifies the pay password for a CLOSE transaction; the event reports the result and, on
        // success, carries the temporary token the check produced.
        PetalPayAuthHelper.verifyPwdAndGetTempToken(context, payPassword, "CLOSE",
            hwAuthOptions, 1, new VerifyIView() {
            @Override
            public void verifyFail(String returnCode, String returnDesc) {
                LogPetalPay.error(TAG, "close fingerprint fail, error: " + returnDesc, false);
                resetEvent.setFlag(false);
                sendResetFingerPrintEvent(resetEvent);
            }

            @Override
            public void verifySuccess(String temporaryToken, String extraInfo, int checkType) {
                // Only this branch sets verifyToken; extraInfo and checkType are ignored.
                resetEvent.setVerifyToken(temporaryToken);
                resetEvent.setFlag(true);
                sendResetFingerPrintEvent(resetEvent);
            }
        });
    }

    /**
     * 开启指纹支付并重置
     *
     * @param context context
     * @param pwdData 支付密码
     * @param temporaryToken 临时token
     */
    public void resetOpenFingerprint(Context context, String pwdData, String temporaryToken) {
        ResetFingerPrintEvent resetEvent = new ResetFingerPrintEvent();
        resetEvent.setMessageType("type_open_fingerprint");
        if (context == null) {
            LogPetalPay.error(TAG, "resetOpenFingerprint context is null", false);
            resetEvent.setFlag(false);
            sendResetFingerPrintEvent(resetEvent);
            return;
        }
        // "2" is not "1", so openBiometricsCertPay takes the fingerprint branch, and on its
        // certificate path it sets trans type CLOSE.
        openBiometricsCertPay(context, "2", pwdData, temporaryToken,
            new BiometricsCallBack.OpenBiometricsCallback() {
                @Override
                public void onBiometricsOpenSuccess() {
                    LogPetalPay.info(TAG, "reset open Fingerprint success", false);
                    // Before success is posted, wallet info is synced and security info is queried
                    // again with a null callback, so that query's result does not affect the
                    // event's flag.
                    WalletInfoUtil.sysWalletInfo(null, 0, 0);
                    new QuerySecurityInfoPresenter(context).querySecurityInfo(null);
                    resetEvent.setFlag(true);
                    sendResetFingerPrintEvent(resetEvent);
                }

                @Override
                public void onBiometricsOpenFail(String returnCode, String returnDesc) {
                    LogPetalPay.info(TAG, "reset open Fingerprint fail", false);
                    resetEvent.setFlag(false);
                    sendResetFingerPrintEvent(resetEvent);
                }
            });
    }

    /**
     *  发送EventBus事件
     *
     * @param event 事件
     */
    public void sendResetFingerPrintEvent(ResetFingerPrintEvent event) {
        // Posts on the default EventBus; each subscriber's own thread mode decides which thread
        // delivers it.
        LogPetalPay.info(TAG, "start send ResetFingerPrintEvent", false);
        EventBus.getDefault().post(event);
    }

    /**
     * 更新安全信息
     *
     * @param context context
     */
    public void updateSecurityInfo(Context context) {
        // Posts type_update_security_info_event carrying only the query's success flag; the
        // fetched PetalPaySecurityInfo is not placed in the event.
        ResetFingerPrintEvent resetEvent = new ResetFingerPrintEvent();
        resetEvent.setMessageType("type_update_security_info_event");
        if (context == null) {
            LogPetalPay.error(TAG, "updateSecurityInfo context is null", false);
            resetEvent.setFlag(false);
            sendResetFingerPrintEvent(resetEvent);
            return;
        }
        QuerySecurityInfoPresenter presenter = new QuerySecurityInfoPresenter(context);
        presenter.querySecurityInfo(new QuerySecurityInfoCallBack() {
            @Override
            public void queryInfoSuccess(PetalPaySecurityInfo securityInfo) {
                resetEvent.setFlag(true);
                sendResetFingerPrintEvent(resetEvent);
            }

            @Override
            public void queryInfoFail(String returnCode, String returnDesc) {
                resetEvent.setFlag(false);
                sendResetFingerPrintEvent(resetEvent);
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, and that first happens in
     * getInstance.
     */
    public static class PetalPayBiometricsManagerHolder {
        private static final PetalPayBiometricsManager INSTANCE = new PetalPayBiometricsManager();

        private PetalPayBiometricsManagerHolder() {
        }
    }
}
