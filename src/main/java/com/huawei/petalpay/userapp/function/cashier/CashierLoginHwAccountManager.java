/*
 * Gets the caller a Huawei account access token for the cashier, first making sure the wallet
 * license is accepted and the account is logged in. startLoginSystemHwAccount either opens the
 * license screen or goes straight to loginHwAccount, and both paths meet there. loginHwAccount
 * logs in if needed and then fetches the token on the thread pool. Every outcome ends in
 * deliverResult, which reports the code to BI and then hands it to the callback, with a bundle
 * only on success.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.lang.ref.WeakReference;

public class CashierLoginHwAccountManager {
    private static final String TAG = "CashierLoginHwAccountManager";
    /**
     * Held weakly so this manager does not keep the activity alive; the license and login steps
     * re-read it and give up with code 4 once it has been cleared.
     */
    private WeakReference<Context> activityRef;
    private ResultCallBack callBack;

    public CashierLoginHwAccountManager(Context activity, ResultCallBack callback) {
        activityRef = new WeakReference<>(activity);
        this.callBack = callback;
    }

    /**
     * 初始化流程，获取用户登录态
     */
    public void startLoginSystemHwAccount() {
        LogPetalPay.info(TAG, "startLoginSystemHwAccount ");
        // Without an accepted license the license screen is shown first and the flow resumes in
        // onLicenseChecked; with one, login starts directly.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            reportProcess("start wallet license");
            Context activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "startLoginSystemHwAccount mWeakRef.get is null.");
                deliverResult(4, null);
                return;
            }
            WalletLicenseWrapper.getInstance()
                    .startWalletLicenseActivity(activity, accepted -> onLicenseChecked(accepted));
        } else {
            loginHwAccount();
        }
    }

    /**
     * A declined license ends the flow with code 4, the same code the login step returns for error
     * 2012.
     */
    private void onLicenseChecked(boolean accepted) {
        if (!accepted) {
            LogPetalPay.info(TAG, "startCheck LICENSE_CANCEL", false);
            deliverResult(4, null);
        } else {
            loginHwAccount();
        }
    }

    private void loginHwAccount() {
        LogPetalPay.info(TAG, "loginHwAccount");
        Context activity = activityRef.get();
        // An account that is already logged in skips the login screen and goes straight to
        // fetching the token.
        if (!HwAccountManagerWrapper.hasLoginHWAccount(activity)) {
            if (activity == null) {
                LogPetalPay.error(TAG, "loginHwAccount mWeakRef.get is null.");
                deliverResult(4, null);
                return;
            }
            reportProcess("start login hw account");
            HwAccountManagerWrapper.loginHWAccount(activity, false, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LogPetalPay.info(TAG, "onLoginSuccess", false);
                    resultCallBackSuccess();
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogPetalPay.info(TAG, "loginHwAccount onLoginError is " + errorCode);
                    int loginResultCode;
                    // 2012 与协议取消返回相同的结果码
                    if (errorCode == 2012) {
                        loginResultCode = 4;
                    } else {
                        // Every login error other than 2012 is reported to the caller as the
                        // general failure code 2.
                        loginResultCode = 2;
                    }
                    deliverResult(loginResultCode, null);
                }
            });
        } else {
            resultCallBackSuccess();
        }
    }

    /**
     * Moves the token query onto the thread pool, so the success callback is invoked from that
     * worker rather than from the thread that finished the login.
     */
    private void resultCallBackSuccess() {
        ThreadPoolManagerUtils.execute(TAG, "resultCallBackSuccess", () -> sendAccountAT());
    }

    private void sendAccountAT() {
        String hwAccountAT = HwAccountManagerWrapper.syncQueryAccountAT(activityRef.get());
        // The token itself is never logged, only whether it is empty; it then goes back to the
        // caller in the result bundle with code 1.
        LogPetalPay.info(TAG, "hasLoginHWAccount empty is " + TextUtils.isEmpty(hwAccountAT), false);
        SafeBundle resultBundle = new SafeBundle();
        resultBundle.W0("hwAT", hwAccountAT);
        deliverResult(1, resultBundle.i());
    }


    /**
     * Reports the code before checking the callback, so BI records the outcome even when no
     * callback was supplied.
     */
    private void deliverResult(int code, Bundle bundle) {
        reportCallback(code);
        if (callBack == null) {
            LogPetalPay.error(TAG, "mCallBack is null", false);
            return;
        }
        callBack.onResult(code, bundle);
    }

    private void reportCallback(int code) {
        String description = "eventCallBack resultCode is " + code + ",busiType:loginHwAccount";
        // Result events carry the result code as their value, while reportProcess sends progress
        // steps under the same event IDs with the value 0.
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001", code + "", description, true);
    }

    private void reportProcess(String msg) {
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001",
                "0", "proccess msg: " + msg + "; busiType: loginHwAccount");
    }
}
