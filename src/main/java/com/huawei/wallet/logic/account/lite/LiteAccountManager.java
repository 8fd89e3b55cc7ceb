/*
 * Keeps one shared lite account (access token, session id, their expiry times and profile) and
 * decides for each caller whether the cached token is enough, a session-based refresh is needed,
 * or an interactive sign-in must be started. Refresh and login requests run blocking on
 * ThreadPoolFactory workers, while activity launches and SignInResult delivery are posted to the
 * main looper. Sign-in completes asynchronously: startOauthSignIn parks one callback under
 * CALLBACK_LOCK, and postOauthLogin or postOAuthSignInResult later end in notifyOAuthSignInResult,
 * which fires and drops it. Successful logins and refreshes are serialized with Gson, encrypted
 * and stored in preferences, and restoreLiteAccountInfo reads them back.
 */
package com.huawei.wallet.logic.account.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hwidauth.api.ChkUserPasswordResult;
import com.huawei.hwidauth.api.ClearAccountResult;
import com.huawei.hwidauth.api.DeviceUtil;
import com.huawei.hwidauth.api.HuaWeiIdSignInClient;
import com.huawei.hwidauth.api.HuaweiIdOAuthService;
import com.huawei.hwidauth.api.ParmaInvalidException;
import com.huawei.hwidauth.api.ResultCallBack;
import com.huawei.hwidauth.api.SignOutResult;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountGetATCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.LoginStatusHandler;
import com.huawei.wallet.logic.account.lite.request.OauthLoginRequest;
import com.huawei.wallet.logic.account.lite.request.RefreshATRequest;
import com.huawei.wallet.logic.account.lite.response.BaseResponse;
import com.huawei.wallet.logic.account.lite.response.OauthLoginResponse;
import com.huawei.wallet.logic.account.lite.response.RefreshATResponse;
import com.huawei.wallet.logic.account.lite.task.OauthLoginTask;
import com.huawei.wallet.logic.account.lite.task.RefreshATTask;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Objects;
import java.util.TimeZone;

public class LiteAccountManager {
    /**
     * Sentinel for h5RefreshWhat meaning no message is registered; notifyH5RefreshAT sends nothing
     * while it holds this value.
     */
    public static final int NO_VALUE = -1;
    public static final String TAG = "LiteAccountManager";
    /**
     * Guards only the lazy creation in getInstance; paired with the volatile instance field so the
     * second check sees a fully built object.
     */
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Serializes storing oauthSignInCallback and its fire-and-clear read, since sign-in results
     * are delivered on pool threads.
     */
    public static final Object CALLBACK_LOCK = new Object();
    /**
     * Bound to the main looper; used to start the sign-in activity and to deliver SignInResult
     * callbacks on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile LiteAccountManager instance = null;

    /**
     * In-memory token state read by every validity check; it is replaced wholesale by restore,
     * clearAccountData and a forced re-login, so a reference held across those calls goes stale.
     */
    public LiteAccountInfo accountInfo;

    /**
     * Holds at most one pending sign-in callback; a later setOAuthSignInCallback replaces an
     * earlier one, and notifyOAuthSignInResult fires it once and then clears it.
     */
    public LiteCallback oauthSignInCallback;

    /**
     * Optional listener told of each new AT from a server refresh or silent sign-in; while null
     * those notifications are skipped.
     */
    public AccessTokenChangeCallBack accessTokenChangeCallback;

    /**
     * Set by verifyPassword and consumed once by notifyPwdCallback.
     */
    public AccountCheckPwdCallback pwdCallback;

    /**
     * Handler and message id registered by startH5DelayedRefreshAT; both must be set for
     * notifyH5RefreshAT to send anything.
     */
    public volatile Handler h5Handler = null;

    public volatile int h5RefreshWhat = NO_VALUE;

    // 是否正在刷AT
    public volatile boolean authorizing = false;

    /**
     * The cached account is restored on a pool thread, so until that finishes accountInfo is an
     * empty LiteAccountInfo and every token check reports invalid; third-party devices skip the
     * restore and refresh through silentSignIn2 instead.
     */
    public LiteAccountManager() {
        accountInfo = new LiteAccountInfo();
        if (!AccountComonUtil.isThirdPartyDevice()) {
            ThreadPoolFactory.execute(10010, TAG, "restoreLiteAccountInfo", () -> {
                restoreLiteAccountInfo();
            });
        }
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls lock-free, and the check
     * inside the lock stops two threads that both saw null from building two managers.
     */
    public static LiteAccountManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new LiteAccountManager();
                }
            }
        }
        return instance;
    }

    public static LiteAccountManager C() {
        return getInstance();
    }

    public void l0(boolean isShowLoginPage, LiteCallback callback) {
        refreshAccessToken(isShowLoginPage, callback);
    }

    /**
     * Calls the named no-argument method of this manager for the caller tagged tag.
     */
    public void invokeMethod(String tag, String methodName) {
        // getMethod resolves only public methods with no parameters, so a name that needs
        // arguments fails with NoSuchMethodException; that, access errors and exceptions thrown by
        // the invoked method (wrapped as InvocationTargetException) are logged and not rethrown.
        try {
            getClass().getMethod(methodName).invoke(this);
        } catch (ReflectiveOperationException e) {
            LogC.logError(TAG, tag + " invokeMethod " + methodName + " failed", false);
        }
    }

    /**
     * Restores the cached lite account when the scene of the caller tagged tag needs it.
     */
    public void initLiteAccount(String tag, String scene) {
        // Restores synchronously on the caller's thread when no uid is cached, so it can run while
        // the constructor's background restore is still pending; scene only goes to the log.
        LogC.logInfo(TAG, tag + " initLiteAccount " + scene, false);
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getBaseAccountInfo().getUid())) {
            restoreLiteAccountInfo();
        }
    }

    /**
     * Launches the translucent activity with oauth_type 0; startOauthSignIn posts this to the main
     * handler.
     */
    public static void startOauthSignActivity() {
        SafeIntent activitySageIntent = new SafeIntent(new Intent());
        activitySageIntent.putExtra("oauth_type", 0);
        activitySageIntent.setClass(BaseCommonContext.getInstance().getContext(), OauthSignTranslucentActivity.class);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getInstance().getContext(), activitySageIntent);
    }

    /**
     * Static form used as the silent sign-in task's cancel listener, clearing the authorizing flag
     * on the singleton.
     */
    public static void resetAuthorizing() {
        getInstance().setAuthorizing(false);
    }

    /**
     * A valid AT answers 0 at once; a valid session triggers a silent refresh whose outcome
     * AccountsMoreCallback reduces to 0 or 111111; otherwise 111111 comes back with no network
     * call. The callback runs on the caller's thread in the first and last case and on a pool
     * thread after a refresh.
     */
    public void getAccountMoreInfo(LiteCallback callback) {
        if (isAccessTokenValid()) {
            callback.onResult5(0);
        } else if (isSessionValid()) {
            refreshAccessToken(false, new AccountsMoreCallback(callback));
        } else {
            LogC.logError(TAG, "getAccountMoreInfoFromHwID but session is invalid", false);
            callback.onResult5(111111);
        }
    }

    /**
     * isLoginByAIDL is inverted into isShowLoginPage, so AIDL callers never get a login page; with
     * no valid session and no page allowed, startOauthSignIn answers -99 at once and the handler
     * gets onLoginError2.
     */
    public void getAccountsByTypeForNewSdk(boolean isLoginByAIDL, LoginStatusHandler loginStatusHandler) {
        LogC.logInfo(TAG, "getAccountsByTypeForNewSDK begin,isLoginByAIDL " + isLoginByAIDL, false);
        if (isAccessTokenValid()) {
            LogC.logInfo(TAG, "AT valid", false);
            loginStatusHandler.onLoginSuccess();
        } else if (isSessionValid()) {
            refreshAccessToken(!isLoginByAIDL, new LiteCallbackForNewSDK(loginStatusHandler));
        } else {
            startOauthSignIn(!isLoginByAIDL, new AccountsByTypeCallbackForNewSDK(loginStatusHandler));
        }
    }

    /**
     * A non-zero errorCode wins over the returnCode. Examples: errorCode 5 gives 5; errorCode 0
     * with returnCode "0" gives 0; returnCode "4" gives 4; a null response, or a returnCode that
     * is null or non-numeric such as "ok", gives -99.
     */
    public int getResponseCode(BaseResponse response) {
        if (response == null) {
            return -99;
        }
        if (response.getErrorCode() != 0) {
            return response.getErrorCode();
        }

        if (String.valueOf(0).equals(response.getReturnCode())) {
            return 0;
        } else {
            try {
                return Integer.parseInt(response.getReturnCode());
            } catch (NumberFormatException e) {
                LogC.logError(TAG, "getResponseCode failed", false);
                return -99;
            }
        }
    }

    public String buildServerAddress(String commander, String module) {
        String moduleUrl = OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getModuleUrl(module);
        // A module URL ending in the 12-character gateway suffix is trimmed first: module URL
        // "x/app/gateway" with commander "/api/v1/client/getat" yields "x/api/v1/client/getat"
        // followed by the client query string. An empty module URL is left as is, giving the
        // commander plus query.
        if (!TextUtils.isEmpty(moduleUrl) && moduleUrl
            .endsWith("/app/gateway")) {
            moduleUrl = moduleUrl.substring(0,
                moduleUrl.length() - 12);
        }
        String serverAddress = moduleUrl + commander + AddressNameMgr.getClientQuery();
        LogC.debug(TAG, "commander = " + commander + " module = " + module + " serverAddress = "
            + serverAddress);
        return serverAddress;
    }

    /**
     * The context argument is ignored; the answer comes from AccountComonUtil alone.
     */
    public boolean isSystemAccountLogin(Context context) {
        return AccountComonUtil.isSystemAccountLogin();
    }

    public boolean isAccessTokenValid() {
        return isValidWithExpiry(accountInfo.getAt(), accountInfo.getAtExpire());
    }

    /**
     * Token and expiry must both be non-empty; expiry is parsed as a UTC timestamp with
     * milliseconds and a literal trailing Z, and stays valid while that instant is at or after the
     * current time in milliseconds. A malformed expiry is logged and counts as expired. Building a
     * SimpleDateFormat per call keeps that non-thread-safe class unshared between the pool and
     * main threads that call this.
     */
    public final boolean isValidWithExpiry(String token, String expiry) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiry)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return Objects.requireNonNull(format.parse(expiry)).getTime() >= System.currentTimeMillis();
        } catch (ParseException e) {
            LogC.logError(TAG, "illegal keyExpire", false);
            return false;
        }
    }

    /**
     * The same expiry rule applied to the session; a valid session is what lets callers refresh
     * instead of starting a full sign-in.
     */
    public boolean isSessionValid() {
        return isValidWithExpiry(accountInfo.getSessionId(), accountInfo.getSessionExpire());
    }

    public boolean isAuthorizing() {
        return authorizing;
    }

    /**
     * The callback always gets its SignInResult through postAccessTokenResult: SUCCESS with an id
     * built from the cache, or FAILURE for any non-zero refresh or sign-in code. With showDialog
     * false and no valid session, sign-in answers -99 at once, giving FAILURE without any UI.
     */
    public void getAccessToken(boolean showDialog, ResultCallback<SignInResult> callback) {
        LogC.logInfo(TAG, "getAccessToken begin,isShowLoginPage " + showDialog, false);
        SignInResult signInResult = new SignInResult();
        if (isAccessTokenValid()) {
            notifyAccessTokenSuccess(callback, signInResult);
        } else if (isSessionValid()) {
            refreshAccessToken(showDialog, resultCode -> onAccessTokenRefreshed(
                signInResult, callback, resultCode));
        } else {
            startOauthSignIn(showDialog, resultCode -> onAccessTokenOauthResult(
                signInResult, callback, resultCode));
        }
    }

    /**
     * Success is judged only by resultCode; notifyAccessTokenSuccess then reads whatever AT is
     * cached at that moment.
     */
    public final void onAccessTokenRefreshed(SignInResult signInResult, ResultCallback<SignInResult> callback, int resultCode) {
        LogC.logInfo(TAG, "getAccessToken and refreshAT resultCode " + resultCode, false);
        if (resultCode != 0) {
            signInResult.setStatus(Status.FAILURE);
            postAccessTokenResult(callback, signInResult);
        } else {
            notifyAccessTokenSuccess(callback, signInResult);
        }
    }

    /**
     * Same mapping as onAccessTokenRefreshed; only the log text differs.
     */
    public final void onAccessTokenOauthResult(SignInResult signInResult, ResultCallback<SignInResult> callback, int resultCode) {
        LogC.logInfo(TAG, "getAccessToken and oauthSignIn resultCode " + resultCode, false);
        if (resultCode != 0) {
            signInResult.setStatus(Status.FAILURE);
            postAccessTokenResult(callback, signInResult);
        } else {
            notifyAccessTokenSuccess(callback, signInResult);
        }
    }

    /**
     * Moves the work off the caller's thread, so the AccountGetATCallback is answered on a pool
     * thread.
     */
    public void getAccessTokenFromHWID(AccountGetATCallback callback) {
        ThreadPoolFactory.execute(10010, TAG, "getAccessTokenFromHwID",
            () -> fetchAccessTokenFromHwId(callback));
    }

    /**
     * A valid session never triggers a refresh here: the cached AT is returned if valid, otherwise
     * failure 102. Without a session, startOauthSignIn is called with no login page, so it answers
     * -99 at once and onOauthSignInForAccessToken runs on this same thread, finds the session
     * still invalid and reports 102.
     */
    public final void fetchAccessTokenFromHwId(AccountGetATCallback callback) {
        if (isSessionValid()) {
            if (!isAccessTokenValid()) {
                callback.onTokenFailed(102, "invalid_session");
            } else {
                callback.onTokenReceived(accountInfo.getAt());
            }
            return;
        }
        startOauthSignIn(false, resultCode -> onOauthSignInForAccessToken(callback, resultCode));
    }

    /**
     * resultCode is only logged; the cached session and AT are checked again, and the AT is
     * returned only if both are still valid.
     */
    public final void onOauthSignInForAccessToken(AccountGetATCallback callback, int resultCode) {
        LogC.logInfo(TAG, "getAccessTokenFromHwID oauthSignIn resultCode " + resultCode, false);
        if (isSessionValid()) {
            if (!isAccessTokenValid()) {
                callback.onTokenFailed(102, "invalid_session");
            } else {
                callback.onTokenReceived(accountInfo.getAt());
            }
        } else {
            callback.onTokenFailed(102, "invalid_session");
        }
    }

    /**
     * Fire-once delivery: the callback is cleared under CALLBACK_LOCK after use, so a duplicate
     * result finds null and is dropped.
     */
    public final void notifyOAuthSignInResult(int resultCode) {
        synchronized (CALLBACK_LOCK) {
            if (oauthSignInCallback != null) {
                LogC.logInfo(TAG, "oAuthSignInResult resultCode " + resultCode, false);
                oauthSignInCallback.onResult5(resultCode);
                oauthSignInCallback = null;
            }
        }
    }

    public final void oauthLogin(String oauthCode) {
        OauthLoginRequest request = new OauthLoginRequest();
        request.setOauthCode(oauthCode);
        String deviceType = PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getInstance().getContext());
        // Only the VUDID id type also sends the type; any other type sends the plain device id and
        // leaves the type unset.
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(
                PhoneDeviceUtil.getVudid(BaseCommonContext.getInstance().getContext()));
            request.setDeviceType(deviceType);
        } else {
            request.setDeviceId(
                PhoneDeviceUtil.getDeviceId(BaseCommonContext.getInstance().getContext()));
        }
        OauthLoginResponse response = new OauthLoginTask(BaseCommonContext.getInstance().getContext(),
            buildServerAddress("/api/v1/client/userlogin", "VIRTUALCARD"))
            .processTask(request);
        int responseCode = getResponseCode(response);
        LogC.logInfo(TAG, "oauthLogin end,responseCode " + responseCode, false);
        // On code 0 all five fields are overwritten from the response, but the cache is written
        // only when both new expiry times are still ahead, so an already-expired answer lives only
        // in memory. The parked sign-in callback is notified with the code in every case, failures
        // included.
        if (responseCode == 0) {
            accountInfo.setAt(response.getAccessToken());
            accountInfo.setAtExpire(response.getAtExpire());
            accountInfo.setSessionId(response.getSessionId());
            accountInfo.setSessionExpire(response.getSessionExpire());
            accountInfo.setBaseAccountInfo(response.getAccountInfo());
            if (isSessionValid() && isAccessTokenValid()) {
                cacheLiteAccountInfo();
            }
        }
        postOAuthSignInResult(responseCode);
    }

    public void oauthSignOut() {
        LogC.logInfo(TAG, "oauthSignOut begin", false);
        // The outcome arrives in onOauthSignOutResult; a ParmaInvalidException from this call is
        // only logged.
        try {
            HuaweiIdOAuthService.G(BaseCommonContext.getInstance().getContext(),
                result -> onOauthSignOutResult(result));
        } catch (ParmaInvalidException e) {
            LogC.error(TAG, "ParmaInvalidException");
        }
    }

    /**
     * Local account data is wiped only when status d() is true; otherwise the status values are
     * logged and the cached tokens stay.
     */
    public final void onOauthSignOutResult(ClearAccountResult result) {
        if (result.getStatus().d()) {
            clearAccountData();
        } else {
            com.huawei.hwidauth.api.Status status = result.getStatus();
            LogC.error(TAG,
                "oauthSignOut failed,statusCode " + status.b() + ",statusMessage " + status
                    .c());
        }
    }

    public void openAccountManagerLegacy(Activity activity, LiteCallback callback) {
        LogC.logInfo(TAG, "oldOpenAccountManager", false);
        // Hands the cached AT and the device's terminal type to the SDK; the outcome comes back
        // through onOpenAccountManagerResult.
        HuaweiIdOAuthService.u(activity, BaseConfigrations.getAuthConfig(),
            accountInfo.getAt(),
            DeviceUtil.b(null, null, null,
                PhoneDeviceUtil.getTerminalType(activity.getApplicationContext())),
            "7", result -> onOpenAccountManagerResult(callback, result));
    }

    /**
     * A status b() of 200 broadcasts a remove-account action carrying the cached uid, limited to a
     * fixed package; the caller's callback gets the raw b() value in every case.
     */
    public final void onOpenAccountManagerResult(LiteCallback callback, SignOutResult result) {
        LogC.logInfo(TAG, "openAccountManager statusCode " + result.getStatus().b()
            + ",statusMessage " + result.getStatus().c(), false);
        if (result.getStatus().b() == 200) {
            //华为账号清除成功，更新账号信息
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setPackage("com.huawei.wallet");
            intent.setAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            intent.putExtra("userId", accountInfo.getBaseAccountInfo().getUid());
            BaseCommonContext.getInstance().getContext().sendBroadcast(intent);
        }
        callback.onResult5(result.getStatus().b());
    }

    public void signInLegacy(Activity activity, LiteCallback callback) {
        LogC.logInfo(TAG, "oldSignIn begin", false);
        // The client takes its app id from the wallet_app_id property, a fixed redirect URI and a
        // fixed scope list, and sends its result to onSignInResult.
        final HuaWeiIdSignInClient client = new HuaWeiIdSignInClient.Builder(activity)
            .c(WalletSystemProperties.getInstance().getProperty("wallet_app_id",
                    "YOUR_APP_ID"))
            .f("hms://redirect_uri")
            .g(
                new String[]{"profile", "openid", "https://www.huawei.com/auth/account/country",
                    "https://www.huawei.com/auth/account/age.range",
                    "https://www.huawei.com/auth/account/mobile.flag",
                    "https://www.huawei.com/auth/account/mobile.number"})
            .d(
                DeviceUtil.b(null, null,
                    null,
                    PhoneDeviceUtil.getTerminalType(activity)))
            .b(result -> onSignInResult(callback, result))
            .a();
        try {
            client.i(BaseConfigrations.getAuthConfig());
        } catch (ParmaInvalidException e) {
            LogC.logError(TAG, "signIn failed", false);
        }
    }

    /**
     * When d() is true the value of a() goes to postOauthLogin, so the server login and the parked
     * sign-in callback finish later on a pool thread; otherwise b() is posted as the sign-in
     * result. Either way this callback gets b() right away, before any server login finishes.
     */
    public final void onSignInResult(LiteCallback callback, com.huawei.hwidauth.api.SignInResult result) {
        if (result.getStatus().d()) {
            postOauthLogin(result.a());
        } else {
            LogC.logError(TAG,
                "signIn failed,statusCode " + result.getStatus().b() + ",statusMessage "
                    + result.getStatus().c(), false);
            postOAuthSignInResult(result.getStatus().b());
        }
        callback.onResult5(result.getStatus().b());
    }

    /**
     * Defers delivery to a pool thread, off the thread that reported the result.
     */
    public void postOAuthSignInResult(int resultCode) {
        ThreadPoolFactory.execute(10010, TAG, "oAuthSignInResult",
            () -> notifyOAuthSignInResult(resultCode));
    }

    public void postOauthLogin(String oautCode) {
        ThreadPoolFactory.execute(10010, TAG, "oauthLogin", () -> oauthLogin(oautCode));
    }

    public void openAccountManager() {
        openAccountManagerWithRefresh(true);
    }

    /**
     * needsRefresh limits the flow to one retry: after a refresh or sign-in reports 0 the method
     * runs again with false, and if the AT is still invalid it returns instead of refreshing
     * again. Example: a refresh that returns 0 but leaves an expired AT ends with no activity
     * started.
     */
    public final void openAccountManagerWithRefresh(boolean needsRefresh) {
        LogC.logInfo(TAG, "openAccountManager begin,isRefresh " + needsRefresh, false);
        if (isAccessTokenValid()) {
            SafeIntent mainPageIntent = new SafeIntent(new Intent());
            mainPageIntent.putExtra("oauth_type", 1);
            mainPageIntent
                .setClass(BaseCommonContext.getInstance().getContext(), OauthSignTranslucentActivity.class);
            SafeStartActivityUtil.startContextActivity(BaseCommonContext.getInstance().getContext(), mainPageIntent);
        } else if (!needsRefresh) {
            return;
        } else if (isSessionValid()) {
            refreshAccessToken(true, resultCode -> onOpenAccountManagerRefreshed(resultCode));
        } else {
            startOauthSignIn(true, resultCode -> onOpenAccountManagerOauthSignIn(resultCode));
        }
    }

    /**
     * Non-zero codes end the open-account flow without any further action.
     */
    public final void onOpenAccountManagerRefreshed(int resultCode) {
        LogC.logInfo(TAG, "openAccountManager refreshAT resultCode " + resultCode, false);
        if (resultCode == 0) {
            openAccountManagerWithRefresh(false);
        }
    }

    public final void onOpenAccountManagerOauthSignIn(int resultCode) {
        LogC.logInfo(TAG, "openAccountManager oauthSignIn resultCode " + resultCode, false);
        if (resultCode == 0) {
            openAccountManagerWithRefresh(false);
        }
    }

    /**
     * 刷token，AIDL调用时只能尝试静默刷token
     *
     * @param isShowLoginPage true显示鉴权页面，false静默刷token
     * @param callback        回调函数
     */
    public void refreshAccessToken(boolean isShowLoginPage, LiteCallback callback) {
        // Always asynchronous; the callback is called later from the pool thread or, on
        // third-party devices, from the silent sign-in task's listeners.
        ThreadPoolFactory.execute(10010, TAG, "refreshAT", () -> {
            refreshAccessTokenInternal(isShowLoginPage, callback);
        });
    }

    public final void refreshAccessTokenInternal(boolean isShowLoginPage, LiteCallback callback) {
        LogC.logInfo(TAG, "refreshAT begin,isShowLoginPage " + isShowLoginPage, false);
        HiAnalysisInitUtils.reportErrorEvent("AccountInfoOperate", "refreshAT begin");
        // 是否优化使用第三方的可以刷token
        if (AccountComonUtil.isThirdPartyDevice()) {
            silentSignIn2(callback);
            notifyH5RefreshAT();
        } else {
            refreshAtFromServer(isShowLoginPage, callback);
            notifyH5RefreshAT();
        }
    }

    /**
     * The token goes only to the change listener; accountInfo is not updated on this path, and the
     * callback gets 0 even when the token is empty.
     */
    public final void onSilentSignInSuccess(LiteCallback callback, AuthAccount account) {
        if (!TextUtils.isEmpty(account.getAccessToken())) {
            LogC.info(TAG, "task getAccessToken is not null");
            notifyAccessTokenChanged(account.getAccessToken());
        }
        callback.onResult5(0);
    }

    /**
     * The exception is cast to ApiException; its status code decides whether
     * checkPasswordAndRefresh starts re-authorization and is also passed to the callback.
     */
    public final void onSilentSignInFailure(LiteCallback callback, Exception e) {
        LogC.error(TAG, "task refreshAT failed");
        ApiException apiException = (ApiException) e;
        checkPasswordAndRefresh(apiException.getStatusCode());
        callback.onResult5(apiException.getStatusCode());
    }

    /**
     * Stores the callback before launching the translucent activity with oauth_type 2; a second
     * call before the first answer replaces the earlier callback.
     */
    public void verifyPassword(Context context, AccountCheckPwdCallback callback) {
        this.pwdCallback = callback;
        LogC.logInfo(TAG, "verifyPassword begin", false);
        SafeIntent verifyIntent = new SafeIntent(new Intent());
        verifyIntent.putExtra("oauth_type", 2);
        verifyIntent.setClass(context, OauthSignTranslucentActivity.class);
        SafeStartActivityUtil.startContextActivity(context, verifyIntent);
    }

    /**
     * Only -1 counts as verified; every other code reports failure 111111. The callback is cleared
     * afterwards so it fires once, and later calls only log.
     */
    public void notifyPwdCallback(int resultCode) {
        if (pwdCallback == null) {
            LogC.error(TAG, "pwdCallback == null ");
            return;
        }
        if (resultCode == -1) {
            pwdCallback.onPasswordVerified();
        } else {
            pwdCallback.onPasswordCheckFailed(111111);
        }
        pwdCallback = null;
    }

    public void checkUserPassword(Activity activity, AccountCheckPwdCallback callback) {
        LogC.logInfo(TAG, "checkUserPassword begin", false);
        // Unlike verifyPassword, this leaves pwdCallback alone, so notifyPwdCallback never answers
        // this callback.
        HuaweiIdOAuthService.p(activity, BaseConfigrations.getAuthConfig(),
            accountInfo.getAt(), "0",
            DeviceUtil.b(null, null, null,
                PhoneDeviceUtil.getTerminalType(activity)),
            new ChkUserPasswordResultResultCallBack(callback));
    }

    public LiteAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public final void restoreLiteAccountInfo() {
        LogC.logInfo(TAG, "restoreLiteAccountInfo", false);
        try {
            // Decrypts the stored JSON and replaces accountInfo; a JSON or state error keeps the
            // previous object, and an empty stored string, as written by clearAccountData, leaves
            // it untouched.
            String content = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getString("lite_account_info", "");
            if (!TextUtils.isEmpty(content)) {
                String decryptRes = CommonAegisAESManager.getInstance().decrypt(content);
                accountInfo = new Gson().fromJson(decryptRes, LiteAccountInfo.class);
            }
        } catch (JsonSyntaxException e) {
            LogC.logError(TAG, "restoreLiteAccountInfo JsonSyntaxException", false);
        } catch (IllegalStateException e) {
            LogC.logError(TAG, "restoreLiteAccountInfo IllegalStateException ", false);
        }

        // A missing uid or expired session resets the login flag in AccountPreferences, so an
        // expired cache counts as logged out even though its tokens stay in memory.
        if (accountInfo == null
            || TextUtils.isEmpty(accountInfo.getBaseAccountInfo().getUid())
            || !isSessionValid()) {
            LogC.logInfo(TAG, "start and login is false", false);
            AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).setLogin(false);
        }
    }

    /**
     * Counterpart of restoreLiteAccountInfo: Gson JSON, encrypted, under the same preference key.
     * Runtime failures are logged and not rethrown.
     */
    public final void cacheLiteAccountInfo() {
        LogC.logInfo(TAG, "cacheLiteAccountInfo", false);
        try {
            String liteAccountInfo = new Gson().toJson(accountInfo);
            String encryptRes = CommonAegisAESManager.getInstance().encrypt(liteAccountInfo);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putString("lite_account_info", encryptRes);
        } catch (RuntimeException e) {
            LogC.logError(TAG, "cacheLiteAccountInfo failed", false);
        }
    }

    /**
     * Writes an empty string, which restoreLiteAccountInfo treats as nothing stored; the login
     * flag in AccountPreferences is not changed here.
     */
    public void clearAccountData() {
        LogC.logInfo(TAG, "clearAccountData", false);
        accountInfo = new LiteAccountInfo();
        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext())
            .putString("lite_account_info", "");
    }

    /**
     * Without a login page the callback gets -99 at once on the caller's thread. Otherwise the
     * callback is stored before the activity launch is posted to the main thread.
     */
    public final void startOauthSignIn(boolean isShowLoginPage, LiteCallback callback) {
        LogC.logInfo(TAG, "oauthSignIn begin,isShowLoginPage " + isShowLoginPage, false);
        if (!isShowLoginPage) {
            callback.onResult5(-99);
            return;
        }
        setOAuthSignInCallback(callback);
        mainHandler.post(LiteAccountManager::startOauthSignActivity);
    }

    public final void setOAuthSignInCallback(LiteCallback callback) {
        synchronized (CALLBACK_LOCK) {
            LogC.logInfo(TAG, "setOAuthSignInCallback", false);
            oauthSignInCallback = callback;
        }
    }

    public void setAccessTokenChangeCallback(AccessTokenChangeCallBack callback) {
        accessTokenChangeCallback = callback;
    }

    public void setAuthorizing(boolean authorizing) {
        this.authorizing = authorizing;
    }

    /**
     * 第三方刷token方法，调用静默刷新方法
     *
     * @param liteCallback lite回调函数
     */
    public final void silentSignIn2(LiteCallback liteCallback) {
        // Requests auth code, AT, uid, email, mobile number, the shared scope list, profile and
        // id, then starts a silent sign-in whose success, failure and cancel each go to their own
        // listener.
        AccountAuthParams authParams = new AccountAuthParamsHelper(
            AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().setAccessToken()
            .setUid().setEmail().setMobileNumber()
            .setScopeList(AccountComonUtil.getScopeList()).setProfile().setId().createParams();
        Task<AuthAccount> task = AccountAuthManager
            .getService(BaseCommonContext.getInstance().getContext(), authParams).silentSignIn();
        task.addOnSuccessListener(account -> onSilentSignInSuccess(liteCallback, account));
        task.addOnFailureListener(exception -> onSilentSignInFailure(liteCallback, exception));
        task.addOnCanceledListener(() -> resetAuthorizing());
        // Covers a task that is already cancelled when its listeners are attached, so authorizing
        // is cleared in that case as well.
        if (task.isCanceled()) {
            // 如果task被取消，authorizing置位false
            LiteAccountManager liteAccountManager = LiteAccountManager.getInstance();
            liteAccountManager.setAuthorizing(false);
        }
    }

    public final void notifyAccessTokenChanged(String at) {
        if (accessTokenChangeCallback != null) {
            accessTokenChangeCallback.onAccessTokenChanged(at);
        }
    }

    /**
     * Registers where notifyH5RefreshAT sends its message; a later call replaces the previous
     * handler and id.
     */
    public void startH5DelayedRefreshAT(Handler handler, int what) {
        LogC.info(TAG, "startH5DelayedRefreshAT");
        h5Handler = handler;
        h5RefreshWhat = what;
    }

    public void clearH5RefreshAT() {
        LogC.info(TAG, "clearH5RefreshAT");
        h5Handler = null;
        h5RefreshWhat = NO_VALUE;
    }

    /**
     * 检测是否需要重新登录
     *
     * @param errorCode 错误码
     */
    public void checkPasswordAndRefresh(int errorCode) {
        // Returns early while an authorization is already running, so repeated 2002 failures start
        // at most one re-authorization until authorizing is reset by the cancel listener or
        // setSignInEnabled(false).
        LiteAccountManager liteAccountManager = LiteAccountManager.getInstance();
        if (liteAccountManager.isAuthorizing()) {
            LogC.info(TAG, "checkPasswordAndRefreshAccountServiceToken isStartAuthorized");
            return;
        }
        // 系统账户未登录，不用查询是否修改密码问题
        if (errorCode != 2002
            || !isSystemAccountLogin(BaseCommonContext.getInstance().getContext())) {
            LogC.info(TAG, "checkPasswordAndRefreshAccountServiceToken "
                + "errorCode isn't 2002, or system account is not login");
            return;
        }
        // In the background nothing starts and the flag is cleared; in the foreground the
        // password-changed flag is set before authorization starts, and authorizing is then
        // raised.
        if (!PhoneDeviceUtil.isRunForeground()) {
            LogC.info(TAG, "checkPasswordAndRefreshAccountServiceToken isRunForGround is false");
            liteAccountManager
                .setAuthorizing(false);
            return;
        }
        AccountManager.getInstance().setPasswordChanged(true);
        AccountComonUtil.startAuthorization();
        liteAccountManager.setAuthorizing(true);
    }

    /**
     * Sends the cached session id and blocks for the answer. On code 0 the session expiry, AT, AT
     * expiry and profile are replaced while the session id is kept; the listener and cache are
     * updated only when the new AT is not expired.
     */
    public final void refreshAtFromServer(boolean isShowLoginPage, LiteCallback callback) {
        RefreshATRequest request = new RefreshATRequest();
        request.setSessionId(accountInfo.getSessionId());
        RefreshATResponse response = new RefreshATTask(BaseCommonContext.getInstance().getContext(),
            buildServerAddress("/api/v1/client/getat", "VIRTUALCARD"))
            .processTask(request);
        int responseCode = getResponseCode(response);
        LogC.logInfo(TAG, "refreshAT end,responseCode " + responseCode, false);
        if (responseCode == 0) {
            accountInfo.setSessionExpire(response.getSessionExpire());
            accountInfo.setAt(response.getAccessToken());
            accountInfo.setAtExpire(response.getAtExpire());
            accountInfo.setBaseAccountInfo(response.getAccountInfo());
            if (isAccessTokenValid()) {
                notifyAccessTokenChanged(accountInfo.getAt());
                cacheLiteAccountInfo();
            }
        }
        // When a login page is allowed, code 4 or an expired session discards the account and
        // hands the same callback to sign-in, so the caller gets the sign-in result instead of the
        // refresh code. Examples: code 4 with isShowLoginPage false returns 4; code 0 with a live
        // session returns 0.
        if (isShowLoginPage && (responseCode == 4 || !isSessionValid())) {
            accountInfo = new LiteAccountInfo();
            startOauthSignIn(true, callback);
        } else {
            callback.onResult5(responseCode);
        }
    }

    public final void notifyH5RefreshAT() {
        if (h5Handler == null || h5RefreshWhat == NO_VALUE) {
            LogC.info(TAG, "no need to  refresh h5 AT");
            return;
        }
        LogC.info(TAG, "send h5 refresh AT MSG");
        h5Handler.sendEmptyMessage(h5RefreshWhat);
    }

    /**
     * 刷token结果回调类
     */
    public static class LiteCallbackForNewSDK implements LiteCallback {
        public final LoginStatusHandler loginStatusHandler;

        private LiteCallbackForNewSDK(LoginStatusHandler loginStatusHandler) {
            this.loginStatusHandler = loginStatusHandler;
        }

        /**
         * Decides on AT validity after the refresh rather than on resultCode, which is only
         * carried along in the error report.
         */
        @Override
        public void onResult(int resultCode) {
            LiteAccountManager liteAccountInfo = LiteAccountManager.getInstance();
            if (!liteAccountInfo.isAccessTokenValid()) {
                loginStatusHandler.onLoginError2(resultCode,
                    "AT invalid and refresh failed");
            } else {
                loginStatusHandler.onLoginSuccess();
            }
        }
    }

    /**
     * 鉴权登录结果回调类
     */
    public static class AccountsByTypeCallbackForNewSDK implements LiteCallback {
        public final LoginStatusHandler loginStatusHandler;

        public AccountsByTypeCallbackForNewSDK(LoginStatusHandler loginStatusHandler) {
            this.loginStatusHandler = loginStatusHandler;
        }

        /**
         * Here resultCode alone decides, and a failure message includes it.
         */
        @Override
        public void onResult(int resultCode) {
            if (resultCode == 0) {
                LogC.logInfo(TAG,
                    "AccountsByTypeCallbackForNewSDK,"
                        + "session invalid and signIn successfully", false);
                loginStatusHandler.onLoginSuccess();
            } else {
                loginStatusHandler.onLoginError2(resultCode,
                    "session invalid and signIn failed, resultCode " + resultCode);
            }
        }
    }

    /**
     * Reduces every non-zero refresh code to 111111, so getAccountMoreInfo callers see only 0 or
     * 111111.
     */
    public static class AccountsMoreCallback implements LiteCallback {
        public final LiteCallback callback;

        public AccountsMoreCallback(LiteCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int resultCode) {
            if (resultCode != 0) {
                LogC.logInfo(TAG, "getAccountMoreInfoFromHwID and refreshAT resultCode "
                    + resultCode, false);
                callback.onResult5(111111);
            } else {
                callback.onResult5(0);
            }
        }
    }

    /**
     * 获取AT回调参数
     */
    public static class AccessTokenUICallback implements Runnable {
        public final ResultCallback<SignInResult> callback;

        public final SignInResult signInResult;

        public AccessTokenUICallback(ResultCallback<SignInResult> callback,
                                     SignInResult signInResult) {
            this.callback = callback;
            this.signInResult = signInResult;
        }

        /**
         * Runnable posted to mainHandler by postAccessTokenResult, so the ResultCallback runs on
         * the UI thread.
         */
        @Override
        public void run() {
            callback.onResult(signInResult);
        }
    }

    /**
     * Maps the password-check status for checkUserPassword: d() true goes to onPasswordVerified,
     * anything else to onPasswordCheckFailed(111111).
     */
    public static class ChkUserPasswordResultResultCallBack implements
        ResultCallBack<ChkUserPasswordResult> {
        public final AccountCheckPwdCallback pwdCallback;

        public ChkUserPasswordResultResultCallBack(AccountCheckPwdCallback pwdCallback) {
            this.pwdCallback = pwdCallback;
        }

        @Override
        public void onResult(ChkUserPasswordResult result) {
            LogC.logInfo(TAG, "checkUserPassword statusCode " + result.getStatus().b() +
                ",statusMessage " + result.getStatus().c(), false);
            if (!result.getStatus().d()) {
                pwdCallback.onPasswordCheckFailed(111111);
            } else {
                pwdCallback.onPasswordVerified();
            }
        }

    }

    /**
     * Builds the id from the cached uid, nickname, head URL and AT with fixed values for the
     * remaining fields; the cache is read at call time, not when validity was checked.
     */
    public final void notifyAccessTokenSuccess(ResultCallback<SignInResult> callback,
                                          SignInResult signInResult) {
        signInResult.setStatus(Status.SUCCESS);
        signInResult.setAuthHuaweiId(
            AuthHuaweiId.build("", accountInfo.getBaseAccountInfo().getUid(),
                accountInfo.getBaseAccountInfo().getNickName(),
                accountInfo.getBaseAccountInfo().getHeadUrl(), accountInfo.getAt(),
                "CN", 0, -1,
                new HashSet<>(), "", "", ""));
        postAccessTokenResult(callback, signInResult);
    }

    public final void postAccessTokenResult(ResultCallback<SignInResult> callback,
                                       SignInResult signInResult) {
        mainHandler.post(new AccessTokenUICallback(callback, signInResult));
    }

    public void logUnsupportedThirdParty(String str, String param) {
        LogC.logWarning(str, param + ":this is third party phone, not support", false);
    }


    // The account app's password check (verifyPassword, request 1000) answers the password callback.
    public void onAuthAppResult(int resultCode) { notifyPwdCallback(resultCode); }
    /**
     * These one-line entry points forward to the methods above: a failure code and an auth code
     * both move to a pool thread and end in notifyOAuthSignInResult, and setSignInEnabled writes
     * the authorizing flag.
     */
    public void onSignInFailed(int resultCode) { postOAuthSignInResult(resultCode); }
    public void onAuthCodeReceived(String authCode) { postOauthLogin(authCode); }
    public void setSignInEnabled(boolean isEnabled) { setAuthorizing(isEnabled); }
    public void openOldAccountManager(Activity activity, LiteCallback callback) { openAccountManagerLegacy(activity, callback); }
    /**
     * signIn is the getAccessToken flow, with isShowDialog deciding whether sign-in UI may appear.
     */
    public void signIn(boolean isShowDialog, ResultCallback<SignInResult> callback) { getAccessToken(isShowDialog, callback); }
    public void getAccessTokenFromHwID(AccountGetATCallback callback) { getAccessTokenFromHWID(callback); }
}
