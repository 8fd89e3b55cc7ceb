/*
 * Starts account sign-in through AccountManager, with callbacks that mostly log the outcome.
 * loginTourist records a successful sign-in in NFC preferences, and the two-argument login builds
 * a log-only callback before delegating to the three-argument form.
 */
package com.huawei.wallet.utils;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class LoginAccountUtil {
    public static final String TAG = "com.huawei.wallet.utils.LoginAccountUtil";

    public static String getTag() {
        return TAG;
    }

    /**
     * Only loginContext is used; on success the "tourist_traffic_login" flag is set to true
     * through its application context and is never cleared here, while an error leaves the flag
     * untouched and logs the code.
     */
    public static void loginTourist(final Context loginContext, String str) {
        AccountManager.getInstance().loginHWAccountNeedPage(loginContext,
                false,
                new AccountLoginCallback() {

                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.info(LoginAccountUtil.getTag(), "TrafficMainActivity tourist login success");
                        NFCPreferences.getInstance(loginContext.getApplicationContext()).putBoolean("tourist_traffic_login", true);
                    }

                    @Override
                    public void onLoginError(int n) {
                        LogC.info(LoginAccountUtil.getTag(), "TrafficMainActivity tourist login error: " + n);
                    }
                });
    }

    /**
     * Signs in with the Huawei account for the scene; the callback hears the end.
     */
    public static void login(Context context, String scene, AccountLoginCallback callback) {
        LogC.info(getTag(), "login for " + scene, false);
        // The scene reaches only the log line; AccountManager receives just the context and the
        // callback, so every scene signs in the same way.
        AccountManager.getInstance().loginHWAccount(context, callback);
    }

    /**
     * Signs in for the scene when the caller has nothing to do afterwards; the outcome is only
     * logged.
     */
    public static void login(Context context, final String scene) {
        // The callback captures scene so that both outcomes are logged with it.
        login(context, scene, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(getTag(), "login success for " + scene, false);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.info(getTag(), "login error for " + scene + ", code " + errorCode, false);
            }
        });
    }

}
