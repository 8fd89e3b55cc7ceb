/*
 * Caches an account access token for web pages and refreshes it through silent sign-in, or through
 * the lite account manager on devices where PhoneDeviceUtil.isOtherPhone is true.
 * getSysAccessToken returns the cached token while it is younger than TOKEN_VALID_MS and
 * non-empty. Otherwise it starts a refresh and blocks up to AWAIT_SECONDS on a CountDownLatch that
 * the success, failure or result callbacks count down. A handler on the account looper receives
 * MSG_REFRESH_AT and forces a refresh without waiting, and each silent-sign-in refresh schedules
 * the next message, which keeps the token renewed periodically. accessToken and tokenTime are
 * shared between the caller thread and the callbacks.
 */
package com.huawei.pay.logic.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class H5AccessTokenManager {

    public static final String TAG = H5AccessTokenManager.class.getSimpleName();

    public volatile static H5AccessTokenManager instance = null;
    public static final Object LOCK = new Object();

    /**
     * A token counts as valid only while less than this many milliseconds have passed since
     * tokenTime.
     */
    public static final long TOKEN_VALID_MS = AccountManager.AT_REFRESH_INTERVAL_MS;

    public static final int AWAIT_SECONDS = 3;

    /**
     * The one message code the handler reacts to; it is removed before each new schedule so that
     * at most one refresh stays pending.
     */
    public static final int MSG_REFRESH_AT = 10;

    /**
     * Stays null when the account looper is missing, in which case no periodic refresh is
     * scheduled; every use checks for null first.
     */
    public Handler handler;

    /**
     * Written from sign-in callbacks, which may run on another thread; volatile makes the new
     * value visible to the thread waiting in getSysAccessToken.
     */
    public volatile String accessToken;

    /**
     * Set to the current time on each successful refresh and reset to 0 by clearAccessToken.
     * Clearing also empties accessToken, which alone makes isTokenValid false.
     */
    public long tokenTime;

    /**
     * A missing looper leaves the instance usable for synchronous refreshes, but without automatic
     * renewal.
     */
    public H5AccessTokenManager() {
        Looper looper = WalletHandlerManager.getInstance().getAccountLooper();
        if (looper == null) {
            LogC.error(TAG, "new Instance, looper is null");
            return;
        }
        handler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogC.info(TAG, "MSG_REFRESH_AT message.");
                // Drops any further queued refresh message, so a burst of deliveries causes a
                // single forced refresh. That refresh passes a null latch, so it does not block
                // the looper waiting for the result.
                removeMessages(MSG_REFRESH_AT);
                refreshAccessToken(null, true);
            }
        };
    }

    /**
     * 获取H5AccessTokenManager instance
     *
     * @return H5AccessTokenManager
     */
    public static H5AccessTokenManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new H5AccessTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取accesstoken
     *
     * @param context a nullable object implemented from {@link Context}
     * @param forceRefresh 强制刷新标识
     * @return String
     */
    public String getAccessToken2(@Nullable Context context, boolean forceRefresh) {
        return getSysAccessToken(forceRefresh);
    }

    /**
     * 获取实例方法，预留参数
     *
     * @param context a nullable object implemented from {@link Context}
     * @return H5AccessTokenManager
     */
    public static H5AccessTokenManager getInstance(@Nullable Context context) {
        return getInstance();
    }

    /**
     * clear AccessToken
     */
    public synchronized void clearAccessToken() {
        LogC.infoWithFlag(TAG, "clear", false);
        tokenTime = 0;
        accessToken = "";
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_AT);
            LiteAccountManager.getInstance().clearH5RefreshAT();
        }
    }

    /**
     * getAccessToken
     *
     * @param forceRefresh 强制刷新，同步调用不在主线程
     * @return String
     */
    public synchronized String getSysAccessToken(boolean forceRefresh) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.error(TAG, "H5AccessTokenManager sysAccessToken can not be invoke in main Thread, it can cause ANR");
            return "";
        }

        if (!isTokenValid() || forceRefresh) {
            boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(BaseCommonContext.getContext());
            if (!isAccountLogin) {
                LogC.errorWithFlag(TAG, "sysAccessToken account not login", false);
                return "";
            }
            // A count of one suffices because exactly one of the success, failure or result
            // callbacks fires per refresh.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            if (PhoneDeviceUtil.isOtherPhone()) {
                refreshAccessTokenLite(countDownLatch);
            } else {
                refreshAccessToken(countDownLatch, forceRefresh);
            }
        }
        LogC.infoWithFlag(TAG, "sysAccessToken end", false);
        if (accessToken == null) {
            accessToken = "";
        }
        return accessToken;
    }

    /**
     * Requests an authorization code and access token with the scopes from getScopes, which
     * subclasses may extend. A failure to set the sub-app id, read from a property with an empty
     * default, is only reported, and sign-in proceeds regardless.
     */
    public final Task<AuthAccount> silentSignIn() {
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setAuthorizationCode().setAccessToken().setScopeList(getScopes())
            .createParams();

        AccountAuthService authService = AccountAuthManager.getService(BaseCommonContext.getContext(), authParams);

        String subAppId = WalletSystemProperties.getInstance()
            .getProperty("APPID_FOR_SECURITY_ACCESSTOKEN", "");
        try {
            authService.setSubAppId(subAppId);
        } catch (ApiException setSubAppIdException) {
            reportEvent(setSubAppIdException.getStatusCode(), "sysAccessToken setSubAppId ApiException");
        }
        return authService.silentSignIn();
    }

    public List<Scope> getScopes() {
        List<Scope> scopes = new ArrayList<>();
        scopes.add(new Scope("https://www.huawei.com/auth/account/country"));
        scopes.add(new Scope("https://www.huawei.com/auth/account/base.profile"));
        scopes.add(new Scope(CfgUrlProperties.getHmsContactListScope(BaseCommonContext.getContext())));
        return scopes;
    }

    /**
     * Example: with tokenTime t, the token stays valid while now − t < TOKEN_VALID_MS and
     * accessToken is non-empty; a token of "" is invalid at any age.
     */
    public boolean isTokenValid() {
        boolean isTokenValidate = (System.currentTimeMillis() - tokenTime) < TOKEN_VALID_MS;
        LogC.infoWithFlag(TAG, "isTokenValidate result is " + isTokenValidate + " and accessToken.isEmpty is "
            + TextUtils.isEmpty(accessToken), false);
        return isTokenValidate && !TextUtils.isEmpty(accessToken);
    }

    /**
     * The latch is null for handler-driven refreshes, hence the check; event code 0 marks success
     * in the report.
     */
    public final void onSignInSuccess(CountDownLatch countDownLatch, AuthAccount authAccount) {
        // 获取成功
        accessToken = authAccount.getAccessToken();
        tokenTime = System.currentTimeMillis();
        String msg = "sysAccessToken silentSignIn success ";
        reportEvent(0, msg);
        LogC.infoWithFlag(TAG, msg, false);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Status −99 and the default text apply unless the failure is an ApiException. accessToken is
     * left untouched, so a previous token survives a failed refresh.
     */
    public final void onSignInFailure(CountDownLatch countDownLatch, Exception e) {
        int statusCode = -99;
        String description = "sysAccessToken silentSignIn fail ";
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            statusCode = apiException.getStatusCode();
            description = apiException.getMessage();
        }
        reportEvent(statusCode, description);
        LogC.infoWithFlag(TAG, description, false);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Result code 0 means success, and the token is then read from AccountManager. There is no
     * null check on the latch because the only caller, refreshAccessTokenLite, always passes one.
     */
    public final void onRefreshResult(CountDownLatch countDownLatch, int resultCode) {
        LogC.info(TAG, "refreshAT resultCode is :" + resultCode);
        if (resultCode == 0) {
            accessToken = AccountManager.getInstance().getAccountInfo2().getAccessToken();
            tokenTime = System.currentTimeMillis();
        } else {
            LogC.info(TAG, "refreshAT result fail");
        }
        countDownLatch.countDown();
    }

    /**
     * Skips the refresh when the cache is still usable and the refresh is not forced. Listeners
     * are registered before any wait, and the next periodic refresh is rescheduled on every real
     * refresh. Only callers passing a latch block.
     */
    public final synchronized void refreshAccessToken(CountDownLatch countDownLatch, boolean forceRefresh) {
        if (!forceRefresh && isTokenValid()) {
            LogC.infoWithFlag(TAG, "refreshAt from cache", false);
            return;
        }
        Task<AuthAccount> task = silentSignIn();
        task.addOnSuccessListener(authAccount -> onSignInSuccess(countDownLatch, authAccount));
        task.addOnFailureListener(event -> onSignInFailure(countDownLatch, event));
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_AT);
            LiteAccountManager.getInstance().startH5DelayedRefreshAT(handler, MSG_REFRESH_AT);
        }
        boolean result = false;
        try {
            if (countDownLatch != null) {
                // The await result is only logged. On timeout the caller simply reads whatever
                // accessToken holds at that moment.
                result = countDownLatch.await(AWAIT_SECONDS, TimeUnit.SECONDS);
                LogC.infoWithFlag(TAG, "sysAccessToken await result is " + result, false);
            }
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(TAG, "InterruptedException sysAccessToken from HMS await", false);
        }
    }

    /**
     * Unlike refreshAccessToken, this neither checks the cache nor schedules a periodic refresh;
     * the latch must be non-null.
     */
    public final void refreshAccessTokenLite(CountDownLatch countDownLatch) {
        LiteAccountManager.getInstance().refreshAccessToken(false, resultCode -> this.onRefreshResult(countDownLatch, resultCode));
        boolean result = false;
        try {
            result = countDownLatch.await(AWAIT_SECONDS, TimeUnit.SECONDS);
            LogC.infoWithFlag(TAG, "sysAccessToken await result is " + result, false);
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(TAG, "InterruptedException sysAccessToken from HMS await", false);
        }
    }

    /**
     * Each event is tagged with this class name and carries the code and description as strings,
     * in insertion order.
     */
    public final void reportEvent(int retCode, String desc) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("event_id", "H5AccessTokenManager");
        map.put("internal_errcode", String.valueOf(retCode));
        map.put("event_result_des", desc);
        WalletHiAnalytics.reportOperationEvent(0, "H5AccessTokenManager", map);
    }
}
