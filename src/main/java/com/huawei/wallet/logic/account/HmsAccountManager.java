/*
 * Runs account sign-in for the wallet and hands the result to every waiting caller. signIn queues
 * a callback and, through a static one-permit semaphore, lets only the first caller start a
 * delayed startSignIn, while later callers wait for that round. startSignIn picks a source by
 * account mode: stored account info when the access token is valid, a token refresh, or the lite
 * manager's sign-in. Each result reaches SignInResultCallback, which stores the account, starts a
 * login, auth or retry activity for status codes 2001, 2002 and 2004 when the context is an
 * Activity, or passes the result on. notifySignInResult empties the queue and releases the permit,
 * so a finished round allows a new one.
 */
package com.huawei.wallet.logic.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class HmsAccountManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Request codes for startActivityForResult, matched again in handleActivityResult; 2001, 2002
     * and 2004 are also the sign-in status codes that SignInResultCallback maps to these
     * activities.
     */
    public static final int REQUEST_CODE_AUTH = 2002;
    public static final int REQUEST_CODE_LOGIN = 2001;
    public static final int REQUEST_CODE_SIGN_IN_RETRY = 2004;
    /**
     * Property keys looked up in cfg.properties by createApiClient to get the scope strings it
     * requests.
     */
    public static final String SCOPE_MEMBER_GROWTH_DETAIL = "hms_scope_member_growth_detail";
    public static final String SCOPE_MEMBER_GROWTH_INFO = "hms_scope_member_growth_info";
    public static final String SCOPE_MOBILE = "hms_scope_mobile";
    public static String TAG = "HmsAccountManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile HmsAccountManager instance;
    /**
     * Static, with one permit: taken by the caller that starts a sign-in in signIn and given back
     * in notifySignInResult.
     */
    public static Semaphore signInSemaphore = new Semaphore(1);
    public AuthHuaweiId authHuaweiId;
    /**
     * Callers waiting for the current round; a copy-on-write list lets signIn add entries while
     * notifySignInResult copies and clears it.
     */
    public List<SignInCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Value passed to mCondition.signal when the client is or becomes connected.
     */
    public int conditionCode = 1;
    public Context context;
    /**
     * When set, connect and onConnected signal it with conditionCode; when null, those signals are
     * skipped.
     */
    public MultiCondition mCondition;
    public HuaweiApiClient mHuaweiApiClient;

    public interface SignInCallback {
        void onResult(SignInResult signInResult);
    }

    /**
     * Holds the manager only weakly, so a pending result does not keep it alive; if the manager
     * has been collected, the result is logged and dropped.
     */
    public static class SignInResultCallback implements ResultCallback<SignInResult> {
        public WeakReference<HmsAccountManager> hmsAccountManager;

        private SignInResultCallback(HmsAccountManager manager) {
            this.hmsAccountManager = new WeakReference<>(manager);
        }

        public void onResult(SignInResult result) {
            HmsAccountManager manager = this.hmsAccountManager.get();
            if (manager == null) {
                LogC.d(HmsAccountManager.TAG, "hmsAccountManager is null", false);
                return;
            }
            String str;
            StringBuilder append;
            Activity activity = null;
            // A null result is reported, and the queued callbacks are answered with a failure,
            // which releases the sign-in permit.
            if (result == null) {
                str = HmsAccountManager.TAG;
                append = new StringBuilder().append("SignInResult ,result is ");
                LogC.d(str, append.append(result).toString(), false);
                HmsAccountManager.reportSignInResult(manager, "-99", "SignInResult is null");
                manager.notifySignInFailure();
                return;
            }
            LogC.d(HmsAccountManager.TAG, "SignInResult ,isSuccess is " + result.isSuccess(), false);
            if (result.isSuccess()) {
                // authHuaweiId is stored before callbacks run, so a callback that calls
                // getAuthHuaweiId sees the new value.
                HmsAccountManager.setAuthHuaweiId(manager, result.getAuthHuaweiId());
                HmsAccountManager.deliverSignInResult(manager, result);
                // After a success the callbacks are answered first and then the client is
                // disconnected; the status code is reported last.
                HmsAccountManager.disconnectManager(manager);
                HmsAccountManager.reportSignInResult(manager, String.valueOf(result.getStatus().getStatusCode()), "SignInResult isSuccess");
                return;
            }
            try {
                LogC.d(HmsAccountManager.TAG, "SignInResult ,error is " + result.getStatus().getStatusCode(), false);
                if (HmsAccountManager.getContext(manager) instanceof Activity) {
                    activity = (Activity) HmsAccountManager.getContext(manager);
                }
                // These codes need user action. The result's intent is started under the matching
                // request code so handleActivityResult can resume sign-in. No result is delivered
                // yet, so the permit stays held. Without an Activity context the result is
                // delivered as is and the client is disconnected.
                if (activity == null) {
                    HmsAccountManager.deliverSignInResult(manager, result);
                    HmsAccountManager.disconnectManager(manager);
                } else if (result.getStatus().getStatusCode() == 2001) {
                    LogC.i(HmsAccountManager.TAG, "You are not logged ,need to login. ");
                    SafeIntent intent = new SafeIntent(result.getData());
                    if (activity != null) {
                        SafeStartActivityUtil.startActivityForResult(activity, intent, HmsAccountManager.REQUEST_CODE_LOGIN);
                    }
                } else if (result.getStatus().getStatusCode() == 2002) {
                    LogC.i(HmsAccountManager.TAG, "login is success,but need to auth.");
                    SafeIntent intent = new SafeIntent(result.getData());
                    if (activity != null) {
                        SafeStartActivityUtil.startActivityForResult(activity, intent, HmsAccountManager.REQUEST_CODE_AUTH);
                    }
                } else if (result.getStatus().getStatusCode() == HmsAccountManager.REQUEST_CODE_SIGN_IN_RETRY) {
                    SafeIntent intent = new SafeIntent(result.getData());
                    if (activity != null) {
                        SafeStartActivityUtil.startActivityForResult(activity, intent, HmsAccountManager.REQUEST_CODE_SIGN_IN_RETRY);
                    }
                } else {
                    HmsAccountManager.deliverSignInResult(manager, result);
                    HmsAccountManager.disconnectManager(manager);
                }
                // Reached for every non-null, failed result that does not throw, whether an
                // activity was started or the result was delivered.
                HmsAccountManager.reportSignInResult(manager, String.valueOf(result.getStatus().getStatusCode()), "SignInResult statusCode " + result.getStatus().getStatusCode());
            } catch (RuntimeException e) {
                LogC.d(HmsAccountManager.TAG, "onResult() RuntimeException", false);
                HmsAccountManager.reportSignInResult(manager, "-99", "SignInResult RuntimeException");
                manager.notifySignInFailure();
            }
        }
    }

    /**
     * An Activity is replaced by its application context; any other context is ignored in favour
     * of BaseCommonContext's context.
     */
    public HmsAccountManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = BaseCommonContext.getContext();
        }
        this.mHuaweiApiClient = createApiClient();
    }

    /**
     * Only the first call creates the instance, so only the first Activity passed in decides the
     * context; later arguments are ignored.
     */
    public static HmsAccountManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (HmsAccountManager.class) {
                if (instance == null) {
                    instance = new HmsAccountManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Sets mHuaweiApiClient as well as returning it. The client asks for the ID, SNS and pay APIs,
     * with base ID, SNS read, three configured scopes and the wallet info query scope, and reports
     * connection events back to this object.
     */
    private HuaweiApiClient createApiClient() {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
        this.mHuaweiApiClient = new HuaweiApiClient.Builder(this.context).addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API, authParams).addApi(HuaweiSns.API).addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE).addScope(HuaweiSns.SCOPE_SNS_READ).addScope(new Scope(PropertiesUtil.getProperty(this.context, "cfg.properties", SCOPE_MEMBER_GROWTH_INFO))).addScope(new Scope(PropertiesUtil.getProperty(this.context, "cfg.properties", SCOPE_MEMBER_GROWTH_DETAIL))).addScope(new Scope(PropertiesUtil.getProperty(this.context, "cfg.properties", SCOPE_MOBILE))).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(HuaweiPay.PAY_API).addScope(HuaweiPay.SCOPE_IAP_QUERY_WALLETINFO).build();
        LogC.d(TAG, "is connection" + this.mHuaweiApiClient.isConnecting(), false);
        return this.mHuaweiApiClient;
    }

    /**
     * Three cases: already connected signals the condition, idle starts a connection only with an
     * Activity context, and connecting just logs.
     */
    public final void connect() {
        LogC.d(TAG, "connect begin isConnected is" + this.mHuaweiApiClient.isConnected(), false);
        if (this.mHuaweiApiClient.isConnected()) {
            if (this.mCondition != null) {
                this.mCondition.signal(this.conditionCode);
            }
        } else if (!this.mHuaweiApiClient.isConnecting()) {
            if (this.context instanceof Activity) {
                this.mHuaweiApiClient.connect((Activity) this.context);
            } else {
                LogC.d(TAG, "client to connect not init", false);
            }
        } else {
            LogC.d(TAG, "client to connect but isConnecting", false);
        }
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return this.authHuaweiId;
    }

    public HuaweiApiClient getApiClient() {
        return this.mHuaweiApiClient;
    }

    public void onConnected() {
        LogC.d(TAG, "onConnected,mCondition is  " + this.mCondition, false);
        if (this.mCondition != null) {
            this.mCondition.signal(this.conditionCode);
        }
    }

    /**
     * Error code 2 is passed through as the status; every other code becomes a generic failure.
     * Either way the waiting callbacks are answered and the permit is released.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        String message = new StringBuilder("onConnectionFailed errorCode " + connectionResult.getErrorCode()).toString();
        LogC.d(TAG, message, false);
        SignInResult signInResult = new SignInResult();
        if (2 == connectionResult.getErrorCode()) {
            signInResult.setStatus(new Status(connectionResult.getErrorCode()));
        } else {
            signInResult.setStatus(Status.FAILURE);
        }
        notifySignInResult(signInResult);
        reportSignIn(connectionResult.getErrorMessage(), message);
    }

    public void onConnectionSuspended(int i) {
        LogC.d(TAG, "onConnectionSuspended  code is " + i, false);
    }

    public final void deliverAccountResultAsync(SignInResultCallback signInCallback) {
        deliverAccountResult(signInCallback);
    }

    /**
     * Handles the outcome of a token refresh by building a result from the stored account info,
     * the same as deliverAccountResultAsync.
     */
    public final void deliverAccountResultForCode(SignInResultCallback signInCallback, int errorCode) {
        deliverAccountResult(signInCallback);
    }

    /**
     * The queue is copied and cleared before the permit is released, and both happen before any
     * callback runs, so a callback that calls signIn starts a fresh round instead of being
     * dropped. Example: callers A and B are queued; each is called once, and the list is empty
     * afterwards.
     */
    public final void notifySignInResult(SignInResult result) {
        LogC.d(TAG, "notifySignInResultCallback " + this.callbacks.size(), false);
        List<SignInCallback> localCallbacks = new CopyOnWriteArrayList<>();
        localCallbacks.addAll(this.callbacks);
        this.callbacks.clear();
        signInSemaphore.release();
        for (SignInCallback callback : localCallbacks) {
            callback.onResult(result);
        }
    }

    /**
     * Answers the waiting callbacks with a generic failure status.
     */
    private void notifySignInFailure() {
        SignInResult failed = new SignInResult();
        failed.setStatus(Status.FAILURE);
        notifySignInResult(failed);
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. After login or retry, sign-in starts again. Any
     * other result code answers the callbacks with a failure and releases the permit.
     */
    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        LogC.d(TAG, "onActivityResult ,requestCode is  " + requestCode + ", resultCode is " + resultCode, false);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == -1) {
                LogC.i(TAG, "login success");
                startSignIn();
            } else {
                notifySignInFailure();
            }
        } else if (requestCode == REQUEST_CODE_AUTH) {
            if (resultCode == -1) {
                LogC.i(TAG, "auth success");
                if (data == null) {
                    return;
                }
                // In HMS account mode the auth result is read from the returned intent; otherwise
                // the lite manager signs in again with its flag set to true, and its result goes
                // to the callbacks.
                if (AccountComonUtil.isHmsAccountMode()) {
                    SignInResult signInResult = HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.getHwIdSignInResultFromIntent(data);
                    // A failed auth result is logged and passed to the callbacks.
                    if (signInResult.isSuccess()) {
                        LogC.i(TAG, "\u7528\u6237\u6388\u6743\u6210\u529f\uff0c\u76f4\u63a5\u8fd4\u56de\u5e10\u53f7\u4fe1\u606f");
                        setAuthHuaweiId(this, signInResult.getAuthHuaweiId());
                        notifySignInResult(signInResult);
                    } else {
                        LogC.e(TAG, "result.getStatus() is " + signInResult.getStatus().toString());
                        notifySignInResult(signInResult);
                    }
                } else {
                    LiteAccountManager.getInstance().signIn(true, new ResultCallback<SignInResult>() {
                        public void onResult(SignInResult signInResult) {
                            if (signInResult.isSuccess()) {
                                LogC.i(HmsAccountManager.TAG, "\u7528\u6237\u6388\u6743\u6210\u529f\uff0c\u76f4\u63a5\u8fd4\u56de\u5e10\u53f7\u4fe1\u606f");
                                HmsAccountManager.setAuthHuaweiId(HmsAccountManager.this, signInResult.getAuthHuaweiId());
                                HmsAccountManager.deliverSignInResult(HmsAccountManager.this, signInResult);
                                return;
                            }
                            LogC.e(HmsAccountManager.TAG, "result.getStatus() is " + signInResult.getStatus().toString());
                            HmsAccountManager.deliverSignInResult(HmsAccountManager.this, signInResult);
                        }
                    });
                }
            } else {
                notifySignInFailure();
            }
        } else if (requestCode != REQUEST_CODE_SIGN_IN_RETRY) {
        } else {
            if (resultCode == -1) {
                startSignIn();
            } else {
                notifySignInFailure();
            }
        }
    }

    /**
     * Sends one sign-in event whose fields keep insertion order: event id, error code, description
     * and the user id from preferences.
     */
    public final void reportSignIn(String internalErrcode, String eventResultDes) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("event_id", "WalletSign_AT");
        maps.put("internal_errcode", internalErrcode);
        maps.put("event_result_des", eventResultDes);
        maps.put("uid", AccountManager.getInstance().getUserIdFromPreferences(this.context));
        WalletHiAnalytics.onEvent(0, "WalletSign", maps);
    }

    /**
     * A valid access token in HMS mode builds the result from stored account info on a pool
     * thread; an invalid one first refreshes the token. Outside HMS mode the lite manager signs
     * in. All three paths finish in SignInResultCallback.
     */
    public final void startSignIn() {
        final SignInResultCallback signInCallback = new SignInResultCallback(this);
        if (AccountComonUtil.isHmsAccountMode()) {
            if (AccountManager.getInstance().isAtValid()) {
                ThreadPoolFactory.execute(10010, TAG, "signInCallback", () -> deliverAccountResultAsync(signInCallback));
            } else {
                LiteAccountManager.getInstance().refreshAccessToken(false, errCode -> deliverAccountResultForCode(signInCallback, errCode));
            }
        } else {
            LiteAccountManager.getInstance().signIn(false, signInCallback);
        }
    }

    public void signIn(SignInCallback signInCallback) {
        LogC.d(TAG, "sign in begin", false);
        // The same callback added twice while waiting is queued once and called once.
        if (!this.callbacks.contains(signInCallback)) {
            this.callbacks.add(signInCallback);
        }
        // Only one sign-in runs at a time; later callers just wait for its result.
        if (signInSemaphore.tryAcquire()) {
            // Hold the sign-in back until the base delay since start has passed.
            long delayTime = ThreadPoolFactory.BASE_DELAY_MS - (System.currentTimeMillis() - LogC.START_TIME_MS);
            if (delayTime < 0) {
                delayTime = 0;
            }
            ThreadPoolFactory.executeDelayed(delayTime, 10010, TAG, "signIn", new WalletRunnable() {
                public void run() {
                    HmsAccountManager.this.startSignIn();
                }
            });
            return;
        }
        LogC.d(TAG, "ignore signIn " + this.callbacks.size(), false);
    }

    /**
     * With account info present the result is a success carrying the user id, nick name, avatar
     * URL, access token and service country code. Without it the result goes out with no status
     * set, and SignInResultCallback handles it as it finds it.
     */
    public final void deliverAccountResult(SignInResultCallback signInCallback) {
        SignInResult signInResult = new SignInResult();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            signInResult.setStatus(Status.SUCCESS);
            signInResult.setAuthHuaweiId(AuthHuaweiId.build("", accountInfo.getUserId(), accountInfo.getNickName(), accountInfo.getHeadUrl(), accountInfo.getAccessToken(), accountInfo.getServiceCountryCode(), 0, -1, new HashSet<>(), "", "", ""));
        }
        signInCallback.onResult(signInResult);
    }

    /**
     * Static forwarders give the nested callback and lambdas access to instance members through a
     * manager reference.
     */
    public static void runSignIn(HmsAccountManager manager) {
        manager.startSignIn();
    }

    public static void deliverSignInResult(HmsAccountManager manager, SignInResult result) {
        manager.notifySignInResult(result);
    }

    public static void reportSignInResult(HmsAccountManager manager, String internalErrcode, String eventResultDes) {
        manager.reportSignIn(internalErrcode, eventResultDes);
    }

    public static AuthHuaweiId setAuthHuaweiId(HmsAccountManager manager, AuthHuaweiId authHuaweiId) {
        manager.authHuaweiId = authHuaweiId;
        return authHuaweiId;
    }

    public static void disconnectManager(HmsAccountManager manager) {
        manager.disconnectClient();
    }

    public static Context getContext(HmsAccountManager manager) {
        return manager.context;
    }

    /**
     * Disconnects only a client that exists and is connected; otherwise this only logs.
     */
    private void disconnectClient() {
        LogC.d(TAG, "disconnect", false);
        if (this.mHuaweiApiClient != null && this.mHuaweiApiClient.isConnected()) {
            this.mHuaweiApiClient.disconnect();
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Same as signIn: the callback joins the current round or starts a new one.
     */
    public void checkLogin(SignInCallback signInCallback) { signIn(signInCallback); }

    /**
     * The signed-in account, or null before a sign-in succeeded.
     */
    public AuthHuaweiId getAccount() { return getAuthHuaweiId(); }
}
