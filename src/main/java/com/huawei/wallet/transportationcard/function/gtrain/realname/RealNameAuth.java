/*
 * Obtains an account authorization code and uses it to fetch the user's real-name details from the
 * server. startAuth first tries a silent sign-in, and its success or failure handler passes a
 * code, or null, to handleAuthCode. When no code arrived, handleAuthCode falls back to reading one
 * from the sign-in intent. queryRealNameDetail then moves the server call onto a thread pool task,
 * and requestRealNameDetail hands the response to the OnRealNameCallback from that task. Both
 * sign-in paths request the same scope list.
 */
package com.huawei.wallet.transportationcard.function.gtrain.realname;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.interaction.server.BusinessConstants;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.RealNameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class RealNameAuth {
    public static final String CARD_NAME_KEY = "key_card_name";

    public static final String REAL_NAME_CFT_CODE_KEY = "key_realName_cftCode";

    public static final String REAL_NAME_NAME_KEY = "key_realName_name";

    public static final String REAL_NAME_QUERY_STATE_KEY = "realName_query_state";

    public static final String REAL_NAME_STATE_KEY = "key_realName_state";

    public static final int REQUEST_CODE_SIGN_IN = 1001;

    public static final int STATE_AUTHORIZED = 1;

    public static final int STATE_UNAUTHORIZED = 0;

    public static final String TAG = "RealNameAuth";

    /**
     * Builds the account service for the given scopes and asks for an authorization code in the
     * result; each call creates new params.
     */
    public static AccountAuthService getAuthService(Context context, List<Scope> scopes) {
        AccountAuthParams authParams =
            new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setScopeList(scopes)
                .setAuthorizationCode()
                .createParams();
        AccountAuthService service = AccountAuthManager.getService(context, authParams);
        return service;
    }

    /**
     * Returns the authorization code parsed from the service's sign-in intent. When parsing fails
     * or the code is empty it returns the empty string, not null, and isShow decides whether those
     * failures also show the empower-failure toast.
     */
    public static String getAuthCodeFromSignIn(Context context, boolean isShow) {
        AccountAuthService service = getAuthService(context, getAuthScopes());
        Intent signInIntent = service.getSignInIntent();
        SafeIntent safeIntent = new SafeIntent(signInIntent);
        String oauthCode = "";
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(safeIntent);
        if (task.isSuccessful()) {
            AuthAccount authAccount = task.getResult();
            String mOauthCode = authAccount.getAuthorizationCode();
            if (TextUtils.isEmpty(mOauthCode)) {
                if (isShow) {
                    ToastManager.showToastText(context, context.getString(
                        ResourceUtil.getStringId(context, "ac_blank_card_empower_fail")));
                }
                return oauthCode;
            }
            oauthCode = mOauthCode;
            return oauthCode;
        }
        LogC.i(TAG, "requestPermissionAgain get code fail");
        if (isShow) {
            ToastManager.showToastText(context,
                context.getString(ResourceUtil.getStringId(context, "ac_blank_card_empower_fail")));
        }
        return oauthCode;
    }

    /**
     * A fresh list on every call, so callers may change it; it holds three scopes from
     * BusinessConstants.
     */
    public static List<Scope> getAuthScopes() {
        List<Scope> scopes = new ArrayList<>();
        scopes.add(new Scope(BusinessConstants.OAuthPermissionName.PERMISSION_NAME_1));
        scopes.add(new Scope(BusinessConstants.OAuthPermissionName.PERMISSION_NAME_3));
        scopes.add(new Scope(BusinessConstants.OAuthPermissionName.PERMISSION_NAME_4));
        return scopes;
    }

    /**
     * An empty or null code, as from a failed silent sign-in, triggers the sign-in-intent
     * fallback, and the query is sent with whatever that returns, even an empty string.
     */
    public static void handleAuthCode(Context context, boolean isShow, OnRealNameCallback callback,
        String oauthCode) {
        if (TextUtils.isEmpty(oauthCode)) {
            LogC.i(TAG, "mOauthCode is null");
            queryRealNameDetail(context, getAuthCodeFromSignIn(context, isShow), callback);
            return;
        }
        queryRealNameDetail(context, oauthCode, callback);
    }

    /**
     * Only an ApiException leads to onAuthCode(null), with a no-network toast first for status
     * 2005. Any other exception type ends here without calling the callback.
     */
    public static void onSilentSignInFailure(Context context, OAuthSilentSignInCallBack call, Exception e) {
        if (e instanceof ApiException) {
            LogC.i(TAG, context.getPackageName() + "oauthSilentSignIn fail");
            if (2005 == ((ApiException) e).getStatusCode()) {
                ToastManager.showToastWithDuration(context, R.string.no_network, 0);
            }
            call.onAuthCode(null);
        }
    }

    public static void onSilentSignInSuccess(Context context, OAuthSilentSignInCallBack mCall,
        AuthAccount authAccount) {
        LogC.i(TAG, context.getPackageName() + "oauthSilentSignIn success");
        mCall.onAuthCode(authAccount.getAuthorizationCode());
    }

    /**
     * Returns at once; the request and the callback both run inside the pool task submitted here.
     */
    public static void queryRealNameDetail(Context context, String oauthCode, OnRealNameCallback callback) {
        ThreadPoolFactory.submit(10010, TAG, "getRealNameDetail",
            () -> requestRealNameDetail(context, oauthCode, callback));
    }

    /**
     * Blocking server call: it sends the code with query range flag 2, logs the response's code,
     * description and state, then passes the response to the callback if one is given.
     */
    public static void requestRealNameDetail(Context context, String oauthCode, OnRealNameCallback callback) {
        CmdServer realNameDetail = new CmdServer(context);
        RealNameRequest realNameRequest = new RealNameRequest();
        realNameRequest.setCode(oauthCode);
        realNameRequest.setQueryRangeFlag(2);
        RealNameResponse mRealNameResponse = realNameDetail.getRealNameDetail(realNameRequest);
        LogC.i(TAG,
            "returnCode = " + mRealNameResponse.returnCode + "；returnDesc = " + mRealNameResponse.getReturnDesc()
                + "；user state = " + mRealNameResponse.getState());
        if (callback != null) {
            callback.onResult(mRealNameResponse);
        }
    }

    /**
     * Does nothing, and never calls back, when PhoneDeviceUtil.isOtherPhone() is true; otherwise
     * the result arrives later through the task listeners.
     */
    public static void silentSignIn3(Context context, OAuthSilentSignInCallBack call) {
        LogC.i(TAG, context.getPackageName() + "oauthSilentSignIn success");
        if (PhoneDeviceUtil.isOtherPhone()) {
            return;
        }
        AccountAuthService mAuthService = getAuthService(context, getAuthScopes());
        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(authAccount -> onSilentSignInSuccess(context, call, authAccount));
        task.addOnFailureListener(e -> onSilentSignInFailure(context, call, e));
    }

    /**
     * Entry point: it wires the silent sign-in result into handleAuthCode, so the code, or null,
     * decides which path queries the server.
     */
    public static void startAuth(Context context, boolean isShow, OnRealNameCallback callback) {
        LogC.i(TAG, "auth start");
        silentSignIn3(context, oauthCode -> RealNameAuth.handleAuthCode(context, isShow, callback, oauthCode));
    }

    /**
     * Receives the code from the silent sign-in handlers; null signals an ApiException failure.
     */
    public interface OAuthSilentSignInCallBack {
        void onAuthCode(String oauthCode);
    }
}
