package com.huawei.wallet.base.module.webview.vmalllogin;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is to support VMall login.
 * Include two parts: get VMall access token from huawei, use token to get euid
 * from VMall backEnd.
 */
public class WalletWebviewVMallLogin
{
    public static final String LOG_TAG = "WalletWebviewVMallLogin";

    public static final String APP_ID_KEY = "vmallappid";

    // default vmall appId
    public static final String VMALL_APP_ID = "YOUR_VMALL_APP_ID";

    /**
     * user account list scope
     */
    public static final String ACCOUNT_LIST_SCOPE_URL = "https://www.huawei.com/auth/account/accountlist";

    /**
     * error code: VMall login get account failed
     */
    public static final int ERROR_EMPTY_ACCOUNT = 1000;

    /**
     * error code: get response failed
     */
    public static final int ERROR_EMPTY_RESPONSE = 1001;

    /**
     * error code: VMall login exception
     */
    public static final int ERROR_FAIL = 10002;

    /**
     * success code: VMall login get euid
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * notify VMall login result
     *
     */
    public interface VmallLoginMessageCallback
    {
        /**
         *
         * @param errCode  - Error code.
         * 1000, VMall login get account failed
         * 10002, VMall login exception
         * 1001, VMall login get euid failed
         */
        void onFail(int errCode, String errMessage);

        /**
         *
         * @param successCode - SUCCESS_CODE 0
         */
        void onSuccess(int successCode, String message);
    }

    /**
     * signInSilently
     * @param context activity context
     */
    public static void signInSilently(Context context)
    {
        // No callback is passed, so the outcome is not reported; a successful login still saves
        // the cookies.
        startVmallLogin(context, null);
    }

    /**
     * this function signs in silently with the VMall accountList scope to get an access token
     * and then calls loginWithAccessToken
     *
     * @param context     activity context
     * @param callback to reload data
     */
    public static void startVmallLogin(Context context, final VmallLoginMessageCallback callback)
    {
        // The token obtained with these two scopes is what requestVmallLogin later exchanges for
        // an euid.
        List<Scope> scopeList = new ArrayList<Scope>();
        scopeList.add(new Scope(ACCOUNT_LIST_SCOPE_URL));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/base.profile"));
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        authParamsHelper.setScopeList(scopeList);
        // Both the access token and the uid are requested because handleAuthAccount fails with
        // ERROR_EMPTY_ACCOUNT when either is null.
        authParamsHelper.setAccessToken().setUid();
        AccountAuthParams authParams = authParamsHelper.createParams();

        AccountAuthService mAuthService = AccountAuthManager.getService(context, authParams);
        try
        {
            // The sub app id comes from the user centre preferences under APP_ID_KEY, falling back
            // to VMALL_APP_ID when nothing is stored.
            mAuthService.setSubAppId(UserCenterPreferences.getInstance(context)
                .getString(APP_ID_KEY, VMALL_APP_ID));
            Task<AuthAccount> task = mAuthService.silentSignIn();
            // The success path continues in handleAuthAccount; any sign-in failure reaches the
            // callback only as ERROR_FAIL.
            task.addOnSuccessListener(response -> WalletWebviewVMallLogin.handleAuthAccount(callback, context, response));
            task.addOnFailureListener(failure -> WalletWebviewVMallLogin.onSignInFailure(callback, failure));
        }catch (Exception failure)
        {
            // An exception while setting up the sign-in is reported as ERROR_FAIL; with a null
            // callback, as from signInSilently, it is dropped.
            if (callback != null) {
                callback.onFail(ERROR_FAIL,"fail");
            }
        }
    }

    /**
     * build the access token login request and run requestVmallLogin in background
     *
     * @param context     activity context
     * @param accessToken access token
     * @param wi          user id
     * @param callback    to reload data
     */
    public static void loginWithAccessToken(Context context, String accessToken, String wi,
        final VmallLoginMessageCallback callback)
    {
        AccessTokenLoginRequest request = new AccessTokenLoginRequest();
        request.setVersion(PackageUtil.getAppVersionCode(context));
        request.setWi(wi);
        request.setVmallAccessToken(accessToken);
        request.setNeedAccessTokenAuth(true);
        // The login request runs on the thread pool, so requestVmallLogin and the callback it
        // reaches run off the caller's thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getVMallLoginMessage",
            () -> {
                requestVmallLogin(context, request, callback, wi);
            });

    }

    /**
     *
     * @param callback callback from caller
     * @param context used to access Http
     * @param response authAccount
     */
    public static void handleAuthAccount(final VmallLoginMessageCallback callback, Context context,
        AuthAccount response)
    {
        // A null account and an account missing the token or the uid give the same
        // ERROR_EMPTY_ACCOUNT result.
        if (response == null) {
            if (callback != null) {
                callback.onFail(ERROR_EMPTY_ACCOUNT, "empty");
            }
            return;
        }
        String accessToken = response.getAccessToken();
        String wi = response.getUid();
        if (accessToken != null && wi != null) {
            LogC.info(LOG_TAG, "vmallLoginGetTokenSuccess");
            loginWithAccessToken(context, accessToken, wi, callback);
        } else if (callback != null) {
            callback.onFail(ERROR_EMPTY_ACCOUNT, "empty");
        }
    }

    /**
     * notify caller onFailure
     */
    public static void onSignInFailure(final VmallLoginMessageCallback callback, Exception failure)
    {
        // The exception itself is not passed on; callers get only ERROR_FAIL and "fail".
        if (callback != null) {
            callback.onFail(ERROR_FAIL, "fail");
        }
    }

    /**
     * this function requests VMall login with the access token to get Euid
     * and then saves the login cookies
     * @param context activity context
     * @param request used to request VMall login
     * @param callback to reload page
     * @param wi user id
     */
    public static void requestVmallLogin(
        Context context, AccessTokenLoginRequest request,
        VmallLoginMessageCallback callback, String wi)
    {

        VMallLoginService service = new VMallLoginService(context);
        AccessTokenLoginResponse response = service.requestAccessTokenLogin(request);
        // Only a response with a non-empty euid counts as success; a null response and an empty
        // euid both end in ERROR_EMPTY_RESPONSE.
        if (response != null && !StringUtil.isEmpty(response.getEuid()))
        {
            LogC.info(LOG_TAG, "vmallLoginGetEuidSuccess");
            // Cookies are saved before onSuccess, so a page reloaded by the callback already sees
            // the login.
            CookieSaveManager.saveLoginCookies(response.getCookie(), wi, response.getEuid());
            if (callback != null)
            {
                // An exception from onSuccess is only logged, so it does not escape onto the pool
                // thread; onFail is called without this guard.
                try
                {
                    callback.onSuccess(SUCCESS_CODE, "success");
                }
                catch (Exception e)
                {
                    LogC.error(LOG_TAG, "vmallLoginReloadError");
                }
            }
        } else if (callback != null) {
            callback.onFail(ERROR_EMPTY_RESPONSE, "empty");
        }
    }

    public static void initLogin(Context context)
    {
        signInSilently(context);
    }
}
