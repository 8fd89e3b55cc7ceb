/*
 * Obtains an account authorization code and uses it to query the user's real-name details from the
 * server. queryRealName first tries a silent sign-in, whose success or failure listener hands a
 * code, or null, to handleAuthCode. When no code is obtained, fetchAuthorizationCode tries to get
 * one by parsing the sign-in intent. Either way the code goes to submitRealNameTask, which runs
 * getRealNameDetail on the thread pool and passes the response to the callback. The needCode flag
 * chooses one OAuth scope and the query range sent to the server.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.interaction.server.BusinessConstants;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.RealNameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ApplyRealNameAuthUtil
 */
public class ApplyRealNameAuthUtil {
    public static final String TAG = "ApplyRealNameAuthUtil";

    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock.
     */
    public static volatile ApplyRealNameAuthUtil mInstance;

    public static final byte[] LOCK = new byte[0];

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads from each creating one.
     */
    public static ApplyRealNameAuthUtil getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new ApplyRealNameAuthUtil();
                }
            }
        }
        return mInstance;
    }

    public interface OAuthSilentSignInCallBack {
        void onAuthCode(String authCode);
    }

    public interface RealNameCallback {
        void onRealNameResult(RealNameResponse response);
    }

    public void queryRealName(final Context context, final boolean needCode, final RealNameCallback callback) {
        // The result arrives asynchronously through the sign-in listeners, not before this method
        // returns.
        silentSignIn4(context, needCode, authCode -> handleAuthCode(context, needCode, callback, authCode));
    }

    public final void handleAuthCode(Context context, boolean needCode, RealNameCallback callback, String authCode) {
        // A null or empty silent-sign-in code triggers the fallback. The fallback may itself
        // return "", and the query is still submitted with that empty code.
        if (TextUtils.isEmpty(authCode)) {
            LogC.i(TAG, "mOauthCode is null");
            String code = fetchAuthorizationCode(context, needCode);
            submitRealNameTask(context, needCode, code, callback);
        } else {
            submitRealNameTask(context, needCode, authCode, callback);
        }
    }

    /**
     * Builds an account service that asks for an authorization code with the given scopes on top
     * of the default request parameters.
     */
    public final AccountAuthService buildAuthService(Context context, List<Scope> scopeList) {
        AccountAuthParamsHelper authParamsHelper =
                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        AccountAuthParams mAuthParams = authParamsHelper.setScopeList(scopeList).setAuthorizationCode().createParams();
        return AccountAuthManager.getService(context, mAuthParams);
    }

    /**
     * Three scopes are always requested. Only the middle one depends on needCode.
     */
    public final List<Scope> buildScopeList(boolean needCode) {
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope(BusinessConstants.OAuthPermissionName.PERMISSION_NAME_1));
        scopeList.add(new Scope(needCode ? BusinessConstants.OAuthPermissionName.PERMISSION_NAME_3
                : BusinessConstants.OAuthPermissionName.PERMISSION_NAME_2));
        scopeList.add(new Scope(BusinessConstants.OAuthPermissionName.PERMISSION_NAME_4));
        return scopeList;
    }

    public final void submitRealNameTask(Context context, boolean needCode, String code, RealNameCallback callback) {
        // Runs the server call on the shared thread pool, so the callback fires on a pool thread.
        ThreadPoolFactory.execute(10010, TAG, "getRealNameDetail",
                () -> getRealNameDetail(context, code, needCode, callback));
    }

    public static void getRealNameDetail(Context ctx, String code, boolean needCode, RealNameCallback callback) {
        LogC.i(TAG, ctx.getPackageName() + " getRealNameDetail start");
        CmdServer mServer = new CmdServer(ctx);
        RealNameRequest request = new RealNameRequest();
        request.setCode(code);
        // The query range flag is 2 when needCode is true and 1 otherwise.
        request.setQueryRangeFlag(needCode ? 2 : 1);
        RealNameResponse mResponse = mServer.getRealNameDetail(request);
        LogC.i(TAG, "returnCode = " + mResponse.returnCode + "；returnDesc = " + mResponse.getReturnDesc()
                + "；user state = " + mResponse.getState());
        // The callback may be null here. The server call is still made and its result logged.
        if (callback != null) {
            callback.onRealNameResult(mResponse);
        }
        LogC.i(TAG, ctx.getPackageName() + " getRealNameDetail end");
    }

    public final void silentSignIn4(final Context context, final boolean needCode,
            final OAuthSilentSignInCallBack callBack) {
        LogC.i(TAG, context.getPackageName() + " oauthSilentSignIn start");
        // On devices matched by isOtherPhone, HMS sign-in is skipped and a null code is reported
        // at once. fetchAuthorizationCode then returns "" for the same devices, so the query is
        // sent with an empty code.
        if (PhoneDeviceUtil.isOtherPhone()) {
            callBack.onAuthCode(null);
            return;
        }
        Task<AuthAccount> accountTask =
                buildAuthService(context, buildScopeList(needCode)).silentSignIn();
        // The listeners fire later, so the "end" log line usually comes before the result.
        accountTask.addOnSuccessListener(authAccount -> onSilentSignInSuccess(context, callBack, authAccount));
        accountTask.addOnFailureListener(e -> onSilentSignInFailure(context, callBack, e));
        LogC.i(TAG, context.getPackageName() + " oauthSilentSignIn end");
    }

    /**
     * Parses an auth result directly from the service's sign-in intent, without starting an
     * activity. An unsuccessful task or an empty code shows the same toast and returns "", so the
     * caller always receives a non-null string.
     */
    public final String fetchAuthorizationCode(Context context, boolean needCode) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "";
        }
        AuthService mAuthService = buildAuthService(context, buildScopeList(needCode));
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(new SafeIntent(mAuthService
                .getSignInIntent()));
        AuthAccount account;
        String code;
        if (!task.isSuccessful()) {
            LogC.i(TAG, "get code fail");
            ToastManager.showToastText(context, context.getString(ResourceUtil.getStringId(context,
                    "ac_blank_card_empower_fail")));
            code = "";
        } else {
            account = task.getResult();
            String authorizationCode = account.getAuthorizationCode();
            if (TextUtils.isEmpty(authorizationCode)) {
                LogC.i(TAG, "get code empty");
                ToastManager.showToastText(context,
                        context.getString(ResourceUtil.getStringId(context, "ac_blank_card_empower_fail")));
                code = "";
            } else {
                code = authorizationCode;
            }
        }
        return code;
    }

    public static void onSilentSignInSuccess(Context context, OAuthSilentSignInCallBack callBack, AuthAccount account) {
        LogC.i(TAG, context.getPackageName() + " oauthSilentSignIn success");
        // A successful sign-in can still carry an empty code, and handleAuthCode then takes the
        // fallback path.
        callBack.onAuthCode(account.getAuthorizationCode());
    }

    public static void onSilentSignInFailure(Context context, OAuthSilentSignInCallBack callBack, Exception e) {
        if (e instanceof ApiException) {
            LogC.i(TAG, context.getPackageName() + " oauthSilentSignIn fail");
            // Only an ApiException with status code 2005 shows the no-network toast. Other
            // failures are silent apart from logging.
            if (2005 == ((ApiException) e).getStatusCode()) {
                ToastManager.showToastWithDuration(context, R.string.no_network, 0);
            }
        }
        // Every failure reports null, which sends handleAuthCode to the fallback.
        callBack.onAuthCode(null);
    }
}
