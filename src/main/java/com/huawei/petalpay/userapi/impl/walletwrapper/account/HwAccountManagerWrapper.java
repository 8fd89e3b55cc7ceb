/*
 * Puts the account manager, the lite account manager and the HMS sign-in behind static helpers for
 * login, access-token retrieval and account-name display. The login methods adapt the manager's
 * AccountLoginCallback to LoginHwAccountCallback and skip delivery when the caller passes null.
 * Two methods turn asynchronous work into blocking calls with a CountDownLatch.
 * syncLoginHWAccountNeedAuth waits with no limit for a forced-refresh login. syncQueryAccountAT
 * waits up to TIMEOUT seconds for a token refresh, serialized by a static lock, but returns the
 * cached token at once on the main thread.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.HwATRefreshManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * HwAccountManagerWrapper
 */
public class HwAccountManagerWrapper {
    /**
     * Upper bound, in seconds, that syncQueryAccountAT waits for the token refresh callback.
     */
    public static final long TIMEOUT = 15;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final String COUNTRY_CHINA = "CN";
    private static final String TAG = "HwAccountManagerWrapper";
    // 获取AT结果同步锁
    private static final byte[] SILENT_SIGN_IN_SYNC_LOCK = new byte[0];

    /**
     * 是否儿童账号
     */
    public static boolean isHwIdChildAccount() {
        return AccountComonUtil.isChildAccount();
    }

    /**
     * 获取华为账号的国家码
     */
    public static String getServiceCountryCode() {
        return AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
    }

    /**
     * 判断token是否有效
     */
    private static boolean isTokenValid() {
        // An empty cached token is invalid outright. Otherwise the token counts as valid if the
        // main account manager says so, or, on a third-party phone only, if the lite account
        // manager reports its token valid.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getAccessToken())) {
            return false;
        } else {
            boolean tokenValid = AccountManager.getInstance().isAtValid();
            return tokenValid || (PhoneDeviceUtil.isThirdPartyPhone()
                    && LiteAccountManager.getInstance().isAccessTokenValid());
        }
    }

    /**
     * 删除华为AT缓存
     */
    public static void deleteHwATInfoCache() {
        HwATRefreshManager.getInstance().deleteATInfoCache();
    }

    /**
     * 是否中国
     */
    public static boolean isChina() {
        return AccountComonUtil.isChina2();
    }

    /**
     * 华为账号是否登录成功
     *
     * @param context context
     */
    public static boolean hasLoginHWAccount(Context context) {
        return AccountManager.getInstance().isAccountLogin(context);
    }

    /**
     * 登录华为账号
     *
     * @param context      context
     * @param isNeedLogout isNeedLogout
     * @param callback     callback
     */
    public static void loginHWAccount(Context context, boolean isNeedLogout, LoginHwAccountCallback callback) {
        // The AccountInfo from a successful login is dropped, and only the result code is passed
        // on error. A null callback turns both results into no-ops.
        AccountManager.getInstance().loginHWAccountNeedPage(context, isNeedLogout, new AccountLoginCallback() {
            @Override
            public void onLoginError(int resultCode) {
                if (callback != null) {
                    callback.onLoginError(resultCode);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * 登录华为账号
     *
     * @param context      context
     * @param isNeedLogout isNeedLogout
     * @param callback     callback
     */
    public static void loginHWAccountNeedPage(Context context, boolean isNeedLogout,
            LoginHwAccountCallback callback) {
        AccountManager.getInstance().loginHWAccountNeedPage(context, isNeedLogout, new AccountLoginCallback() {
            @Override
            public void onLoginError(int resultCode) {
                if (callback != null) {
                    callback.onLoginError(resultCode);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * 登录华为账号，不展示协议
     */
    public static void loginHWAccountWithoutAgreement(Context context,
            LoginHwAccountCallback callback) {
        // Unlike the other login methods, this goes through loginHWAccountIfNeeded and reuses the
        // HwAccountLogin adapter instead of an anonymous callback.
        AccountManager.getInstance().loginHWAccountIfNeeded(context, new HwAccountLogin(callback));
    }

    /**
     * 是否需要强制刷新账户信息
     */
    public static boolean needForceRefreshInfo() {
        // A forced refresh is needed exactly when isChina reports false.
        return !isChina();
    }

    /**
     * loginHWAccountNeedAuth
     *
     * @param context  context
     * @param callback callback
     */
    public static void loginHWAccountNeedAuth(Context context, LoginHwAccountCallback callback) {
        // Uses the manager's forced-refresh login and forwards results the same way as
        // loginHWAccount.
        AccountManager.getInstance().loginHWAccountForceRefresh(context, new AccountLoginCallback() {
            @Override
            public void onLoginError(int resultCode) {
                if (callback != null) {
                    callback.onLoginError(resultCode);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * syncLoginHWAccountNeedAuth
     */
    public static boolean syncLoginHWAccountNeedAuth(Context context) {
        // The one-element array lets the anonymous callback store the result that the waiting
        // thread reads after the latch opens.
        final boolean[] isSucList = new boolean[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountManager.getInstance().loginHWAccountForceRefresh(context, new AccountLoginCallback() {
            @Override
            public void onLoginError(int resultCode) {
                isSucList[0] = false;
                LogPetalPay.error(TAG, "syncLoginHWAccountNeedAuth fail: " + resultCode);
                countDownLatch.countDown();
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                isSucList[0] = true;
                LogPetalPay.info(TAG, "syncLoginHWAccountNeedAuth success");
                countDownLatch.countDown();
            }
        });
        try {
            // Blocks the calling thread, with no timeout, until one of the two callbacks counts
            // down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogPetalPay.info(TAG, "wait login callback interrupted");
        }
        // If the wait is interrupted before a callback arrives, the array still holds its default
        // false, so the method reports failure.
        return isSucList[0];
    }

    /**
     * getAccountId
     *
     * @return String
     */
    public static String getAccountId() {
        return AccountManager.getInstance()
                .getCurrentUserId(AppContextWrapper.getApplicationContext());
    }

    /**
     * 获取匿名的账号名
     */
    public static String getAnonymousAccountName() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        String nickName = accountInfo.getNickName();
        // A nickname that already contains '*' is returned unchanged. On a third-party phone the
        // nickname is returned unchanged whatever it holds.
        if (isNoSetNickNameOrThirdPhone(nickName)) { // 带*的昵称，这里判断一下
            return nickName;
        }
        // For CN accounts, a leading country calling prefix is stripped before the name is masked.
        String accountName = filterAccountName(accountInfo); // 国内掐头
        if (TextUtils.isEmpty(accountName)) {
            LogPetalPay.info(TAG, "getAnonymousAccountName, but accountName is empty!", false);
            return "";
        }
        return AccountUtil.maskLoginAccount(accountName);
    }

    /**
     * 昵称含*或为第三方手机
     */
    private static boolean isNoSetNickNameOrThirdPhone(String nickName) {
        return (nickName != null && nickName.contains("*")) || PetalPayPhoneDeviceUtil.isThirdPartyPhone();
    }

    /**
     * Strips at most one leading prefix, and only when the service country code equals CN ignoring
     * case. For example, name "+8612345" with country "cn" matches "+86" at index 0 and becomes
     * "12345". The same name with country "FR" comes back as is, and so does an empty or null
     * name.
     */
    private static String filterAccountName(AccountInfo accountInfo) {
        String accountName = accountInfo.getAccountName();
        if (!TextUtils.isEmpty(accountName)
                && COUNTRY_CHINA.equalsIgnoreCase(accountInfo.getServiceCountryCode())) {
            // No prefix in this list starts with another, so the order of the checks never changes
            // which one matches.
            String[] phoneFits = {"+86", "86", "086", "0086"};
            for (int i = 0; i < phoneFits.length; i++) {
                if (accountName.startsWith(phoneFits[i])) {
                    LogPetalPay.info(TAG, "filterAccountName index:" + i, false);
                    accountName = SafeString.substring(accountName, phoneFits[i].length());
                    break;
                }
            }
        }
        return accountName;
    }

    /**
     * syncQueryAccountAT
     *
     * @param context context
     * @return String
     */
    public static String syncQueryAccountAT(Context context) {
        LogPetalPay.info(TAG, "syncQueryAccountAT start", false);
        // A still-valid cached token is returned directly. On the main thread the cached token is
        // returned even when invalid, because waiting on the latch below would block the main
        // looper.
        if (isTokenValid() || Looper.getMainLooper() == Looper.myLooper()) {
            LogPetalPay.info(TAG, "syncQueryAccountAT end with cache");
            return AccountManager.getInstance().getAccountInfo2().getAccessToken();
        }
        // Without a logged-in account there is nothing to refresh, so an empty string is returned.
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogPetalPay.error(TAG, "syncQueryAccountAT account not login", false);
            return "";
        }
        // The static lock lets one thread at a time start a refresh and wait for it. Other callers
        // queue behind it, then each runs its own refresh.
        synchronized (SILENT_SIGN_IN_SYNC_LOCK) {
            LogPetalPay.info(TAG, "start query hms");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The callback only logs the error code and releases the latch. Success or failure is
            // not checked here.
            LiteAccountManager.getInstance().refreshAccessToken(false, (errorCode) -> {
                LogPetalPay.info(TAG, "refresh AT result: " + errorCode);
                countDownLatch.countDown();
            });
            try {
                // await returns false if TIMEOUT seconds pass first, and execution continues
                // either way.
                LogPetalPay.info(TAG, "syncQueryAccountAT await result is "
                        + countDownLatch.await(TIMEOUT, TimeUnit.SECONDS), false);
            } catch (InterruptedException e) {
                LogPetalPay.error(
                        TAG, "InterruptedException sysAccessToken from HMS await", false);
            }
        }
        // Reads the cached token whatever the refresh outcome was, including after a timeout or
        // interruption.
        return AccountManager.getInstance().getAccountInfo2().getAccessToken();
    }

    /**
     * signIn
     */
    public static void signIn(
            Activity activity,
            @NonNull Caller.One<String> successCallback,
            @NonNull Caller.One<Integer> failureCallback) {
        // On success the access token of the signed-in id goes to successCallback. Otherwise the
        // result's status code goes to failureCallback. Both callbacks are annotated non-null and
        // are called without a null check.
        HmsAccountManager.getInstance(activity)
                .signIn((SignInResult result) -> {
                    if (result.isSuccess()) {
                        successCallback.onCall(result.getAuthHuaweiId().getAccessToken());
                    } else {
                        failureCallback.onCall(result.getStatus().getStatusCode());
                    }
                });
    }

    /**
     * 华为账号登录状态码
     */
    public interface StatusCodes {
        /**
         * 登录成功
         */
        int SIGN_IN_SUCCESS = 0;
        /**
         * Not sign in
         */
        int SIGN_IN_UNLOGIN = 2001;
        /**
         * OAuth failed
         */
        int SIGN_IN_AUTH = 2002;
        /**
         * 需要输入密码
         */
        int SIGN_IN_CHECK_PASSWORD = 2004;
        /**
         * 网络异常
         */
        int SIGN_IN_NETWORK_ERROR = 2005;
        /**
         * 请求受控
         */
        int SIGN_IN_REQUEST_CONTROLLED_ERROR = 2030;
    }

    /**
     * 华为账号登录回调
     */
    public static class HwAccountLogin implements AccountLoginCallback {
        /**
         * Caller's callback. When it is null, both login results are ignored.
         */
        private LoginHwAccountCallback callback;


        public HwAccountLogin(LoginHwAccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginError(int resultCode) {
            if (callback != null) {
                callback.onLoginError(resultCode);
            }
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }
    }
}
