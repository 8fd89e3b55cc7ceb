/*
 * Static helpers that verify the payment password to get a temporary token, start the foreground
 * login or register screen, and query account info and environment status. Both verification
 * overloads hand a wrapping VerifyIView to VerifyPresenter. When the failure code passes
 * ServerResultCode.isReLoginVerify, the wrapper calls reLogin, which re-checks the password
 * through VerifyAccountServiceModel before anything reaches the caller's listener. The
 * account-info and status queries block the calling thread: the first on a synchronous authorize
 * call, the second on a latch released by the inspector callback.
 */
package com.huawei.petalpay.usercommon.function.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.ioc.PetalAccountInfo;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.VerifyPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.inter.VerifyIView;

import java.util.concurrent.CountDownLatch;

/**
 * PetalPay授权登录工具类.
 *
 */
public class PetalPayAuthHelper {
    /**
     * LOG_TAG.
     */
    private static final String TAG = "PetalPayAuthHelper";

    /**
     * 校验用户密码并获取临时密钥
     * 不带入前置临时密钥校验
     *
     * @param context 上下文
     * @param pwdStr 密码
     * @param transType 交易类型
     * @param mercOrderNo 商户流水号
     * @param verificationMode 强制验密的方式
     * @param listener 回调
     */
    public static void verifyPwdAndGetTempToken(@NonNull Context context, String pwdStr, String transType,
            String mercOrderNo, int verificationMode, @NonNull VerifyIView listener) {
        // Passes success straight through and diverts re-login failures. Because reLogin receives
        // the caller's listener directly, its token or error reaches the caller without a second
        // VerifyPresenter call.
        VerifyIView verifyIView = new VerifyIView() {
            @Override
            public void verifySuccess(String result, String transType, int verificationMode) {
                LogPetalPay.info(TAG, "verifySuccess");
                listener.verifySuccess(result, transType, verificationMode);
            }

            @Override
            public void verifyFail(String errorCode, String errorDesc) {
                // isReLoginVerify also returns true when either stored login key is empty, unless
                // the code is a network error. So reLogin can run even when the code itself is not
                // in the re-login list.
                if (ServerResultCode.isReLoginVerify(errorCode)) {
                    reLogin(context, pwdStr, transType, mercOrderNo, verificationMode, listener);
                } else {
                    LogPetalPay.info(TAG, "verifyFail");
                    listener.verifyFail(errorCode, errorDesc);
                }
            }
        };
        VerifyPresenter verifyPresenter = new VerifyPresenter(context, verifyIView);
        verifyPresenter.verifyIdentify(pwdStr, transType, mercOrderNo, verificationMode);
    }

    /**
     * 校验用户密码并获取临时密钥
     * 带入前置临时密钥校验
     *
     * @param context 上下文
     * @param pwdStr 密码
     * @param transType 交易类型
     * @param mercOrderNo 商户流水号
     * @param verificationMode 强制验密的方式
     * @param preTempToken 前置临时密钥
     * @param listener 回调
     */
    public static void verifyPwdAndGetTempToken(@NonNull Context context, String pwdStr, String transType,
            String mercOrderNo, int verificationMode, String preTempToken, @NonNull VerifyIView listener) {
        LogPetalPay.info(TAG, "verifyPwdAndGetTempToken with preTempToken");
        // Unlike the first overload, a successful re-login here does not report its own token. It
        // only leads to a second verification that still carries preTempToken.
        VerifyIView verifyIView = new VerifyIView() {
            @Override
            public void verifySuccess(String result, String transType, int verificationMode) {
                LogPetalPay.info(TAG, "verifySuccess");
                listener.verifySuccess(result, transType, verificationMode);
            }

            @Override
            public void verifyFail(String errorCode, String errorDesc) {
                if (ServerResultCode.isReLoginVerify(errorCode)) {
                    reLogin(context, pwdStr, transType, mercOrderNo, verificationMode, new VerifyIView() {
                        @Override
                        public void verifyFail(String errorCode, String errorDesc) {
                            listener.verifyFail(errorCode, errorDesc);
                        }

                        @Override
                        public void verifySuccess(String result, String transType, int verificationMode) {
                            // The retry is given the caller's listener directly, so a failure on
                            // this second attempt goes to the caller without another re-login.
                            // This keeps the path to at most one reLogin.
                            VerifyPresenter verifyPresenter = new VerifyPresenter(context, listener);
                            verifyPresenter.verifyIdentify(pwdStr, transType, mercOrderNo, preTempToken,
                                    verificationMode);
                        }
                    });
                } else {
                    LogPetalPay.info(TAG, "verifyFail");
                    listener.verifyFail(errorCode, errorDesc);
                }
            }
        };
        VerifyPresenter verifyPresenter = new VerifyPresenter(context, verifyIView);
        verifyPresenter.verifyIdentify(pwdStr, transType, mercOrderNo, preTempToken, verificationMode);
    }

    /**
     * Only these three exact, case-sensitive names pass, and null fails because equals is called
     * on the literals.
     */
    private static boolean isValidMission(String name) {
        return "login".equals(name) || "register".equals(name) || "hwidLogin".equals(name);
    }

    /**
     * 前台授权登录任务.
     *
     * @param context 上下文
     * @param mission 授权任务
     * @param transType 业务类型
     * @param extras 扩展
     * @param observer 回调
     */
    public static void jumpForegroundAuthMission(
            Context context,
            String mission,
            String transType,
            Bundle extras,
            @NonNull Caller.One<MissionEvent> observer
    ) {
        // An unknown mission is reported at once through observer with result code 4, and no
        // activity is started.
        if (!isValidMission(mission)) {
            LogPetalPay.error(TAG, "jumpForegroundAuthMission but not found");
            MissionEvent missionEvent = new MissionEvent();
            missionEvent.setResultCode(4);
            observer.onCall(missionEvent);
            return;
        }

        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }

        // An entranceTypeKey supplied in extras wins. Otherwise mission login gives login, and
        // register or hwidLogin give third_party.
        if (!intent.hasExtra("entranceTypeKey")) {
            intent.putExtra("entranceTypeKey", "login".equals(mission) ? "login" : "third_party");
        }
        // These keys are written after the extras are copied, so they overwrite any same-named
        // values the caller passed.
        intent.putExtra("flag_trans_type", transType);
        intent.putExtra("isNeedTempToken", true);
        // 是否只是注册流程
        intent.putExtra("justRegisterBundleKey", true);

        // The observer is wrapped and registered before the activity starts, and the registration
        // id travels in the intent under missionIdKey.
        MissionEventBusListener listener = new MissionEventBusListener(observer);
        listener.register();
        intent.putExtra("missionIdKey", listener.getId());

        intent.putExtra("missionKey", mission);
        intent.setClassName(context, "com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
        // setFlags replaces any earlier flags on the intent. With CLEAR_TOP, if the target
        // activity already exists in the task, it comes forward and the activities above it are
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Runs the authorize login synchronously on the calling thread, then builds the info from
     * whatever PetalPayAccountManager holds afterwards. PetalWebViewActivityUtilWrapper injects
     * this method as the authorize-login implementation.
     */
    public static PetalAccountInfo queryPetalAccountInfo(Context context) {
        PetalPayAuthTask task = new PetalPayAuthTask(context);
        task.syncAuthorizeLogin();
        return PetalPayAccountManager.getInstance(context).makePetalAccountInfo();
    }

    /**
     * 查询putalpay环境信息.
     */
    public static int queryPetalPayStatus(Context context) {
        LogPetalPay.info(TAG, "queryPetalPayStatus", false);
        // The latch of one lets the method wait for the single asynchronous callback. The
        // one-element array lets the lambda write a result that the method then reads.
        CountDownLatch latch = new CountDownLatch(1);
        final int[] nowState = {3};
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(56, 0);
        // Result codes are remapped as follows: 1 stays 1, 2 becomes 4, 3 becomes 2, and any other
        // value becomes 3.
        inspector.start(context, (int resultCode, int errorCode, String key, String value) -> {
            if (resultCode == 1) {
                nowState[0] = 1;
            } else if (resultCode == 2) {
                nowState[0] = 4;
            } else if (resultCode == 3) {
                nowState[0] = 2;
            } else {
                nowState[0] = 3;
            }
            latch.countDown();
        });
        try {
            // await has no timeout, so the method returns only after the callback counts down or
            // the thread is interrupted. On interrupt it returns the current value, which is 3 if
            // the callback has not run yet.
            latch.await();
        } catch (InterruptedException ignored) {
            LogPetalPay.warn(TAG, "queryPetalPayStatus interrupted", false);
        }
        LogPetalPay.info(TAG, "queryPetalPayStatus end, status: " + nowState[0], false);
        return nowState[0];
    }

    /**
     * 重新登录
     *
     * @param context 上下文
     * @param pwdStr 密码
     * @param transType 交易类型
     * @param mercOrderNo 商户流水号
     * @param verificationMode 强制验密的方式
     * @param listener 回调
     */
    private static void reLogin(@NonNull Context context, String pwdStr, String transType,
            String mercOrderNo, int verificationMode, @NonNull VerifyIView listener) {
        LogPetalPay.info(TAG, "reLogin start", false);
        // The callback handles a null response, a success carrying a temporary token, or a server
        // failure, and each path calls listener once.
        VerifyAccountServiceModel.getInstance().verifyAccountPayPwd(context,
                pwdStr, transType,  mercOrderNo, verificationMode, response -> {
                    // The generic system-error text is used only for the null case, together with
                    // code -99. A server failure replaces it with the response's display message.
                    String errDesc = context.getString(R.string.petalpay_common_system_error);
                    if (response == null) {
                        LogPetalPay.info(TAG, "reLogin response is null", false);
                        listener.verifyFail("-99", errDesc);
                        return;
                    }
                    String resultCode = response.getResultCode();
                    if (ServerResultCode.SUCCESS.equals(resultCode)) {
                        LogPetalPay.info(TAG, "reLogin success ", false);
                        // This temporary token is what the first verifyPwdAndGetTempToken overload
                        // hands to its caller as the verification result.
                        listener.verifySuccess(response.getTemporaryToken(), transType, verificationMode);
                    } else {
                        String errCode = response.getResultCode();
                        errDesc = response.getDisplayMsg();
                        LogPetalPay.info(TAG, "reLogin fail, code: " + errCode, false);
                        listener.verifyFail(errCode, errDesc);
                    }
        });
    }
}
