/*
 * Runs auth status queries and authorize calls on a thread pool and caches the outcome for auth
 * type "0". Public entry points hand work to ThreadPoolManagerUtils; the task calls
 * AuthServiceImp, reports to AuthOpsBiUtil and answers an AuthManagerCallback. Failures (null
 * response or a result code other than "000000") go to onAuthSucceeded with code and description.
 * Success goes to onAuthFailed with status and time. Successful type-"0" calls store the status as
 * authFlag and the time as authCode, except a query that returns no entries. isAuthorized and
 * getAuthCode read that cache from any thread.
 */
package com.huawei.petalpay.userapp.function.auth.manger;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.auth.common.AuthOpsBiUtil;
import com.huawei.petalpay.userapp.function.auth.http.request.AuthRequest;
import com.huawei.petalpay.userapp.function.auth.http.request.AuthStatusQueryRequest;
import com.huawei.petalpay.userapp.function.auth.http.response.AuthInfo;
import com.huawei.petalpay.userapp.function.auth.http.response.AuthResponse;
import com.huawei.petalpay.userapp.function.auth.http.response.AuthStatusQueryResponse;
import com.huawei.petalpay.userapp.function.auth.http.service.AuthServiceImp;
import com.huawei.petalpay.userapp.function.auth.ui.inner.AuthManagerCallback;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.Iterator;
import java.util.List;

public class PetalAuthManager {
    private static final String TAG = "PetalAuthManager";
    /**
     * Last stored status for type "0". It is volatile so readers on any thread see the latest
     * write, and it starts null, so isAuthorized is false until a type-"0" call succeeds.
     */
    private volatile String authFlag;
    /**
     * Last auth time for type "0", or "" when the stored status was not "1"; null until the first
     * stored result.
     */
    private volatile String authCode;
    /**
     * Read once when the singleton is built; every AuthServiceImp created here gets this context.
     */
    private final Context appContext = AppContextWrapper.getApplicationContext();

    /**
     * Holder class: instance is created when Singleton is first initialized, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static class Singleton {
        public static final PetalAuthManager instance = new PetalAuthManager();
    }

    private PetalAuthManager() {
    }

    /**
     * An empty authType or authValue leaves that field unset. An empty transactionId is replaced
     * by System.currentTimeMillis as a decimal string, so every request carries an id.
     */
    private AuthRequest buildAuthRequest(String authValue, String authType, String transactionId) {
        AuthRequest authRequest = new AuthRequest();
        // fall back to a timestamp when no transaction id is given
        if (TextUtils.isEmpty(transactionId)) {
            transactionId = String.valueOf(System.currentTimeMillis());
        }
        authRequest.setTransactionId(transactionId);
        if (!TextUtils.isEmpty(authType)) {
            authRequest.setAuthType(authType);
        }
        if (!TextUtils.isEmpty(authValue)) {
            authRequest.setAuthValue(authValue);
        }
        return authRequest;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public static PetalAuthManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Reads authFlag through isAuthorized, so the flag must be set first. For example, status "1"
     * with time t stores t, while status "0" stores "" whatever the time.
     */
    private void setAuthCode(String authCode) {
        if (!isAuthorized()) {
            authCode = "";
        }
        this.authCode = authCode;
    }

    /**
     * Runs on a pool thread. The callback can be null here because resetAuthorization passes null,
     * hence the checks on each branch.
     */
    private void doQueryStatus(AuthStatusQueryRequest authStatusQueryRequest, AuthManagerCallback authManagerCallback, String authType) {
        AuthStatusQueryResponse response = new AuthServiceImp(this.appContext).queryAuthStatus(authStatusQueryRequest);
        if (response == null) {
            LogPetalPay.info(TAG, "queryAuthorizeStatus failed. result is null ", false);
            AuthOpsBiUtil.reportFail("", "");
            if (authManagerCallback != null) {
                authManagerCallback.onAuthSucceeded("", "");
                return;
            }
            return;
        }
        String resultCode = response.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            AuthOpsBiUtil.reportSuccess(resultCode);
            List<AuthInfo> authInfos = response.getAuthInfos();
            boolean isEmpty = CollectionUtil.isEmpty(authInfos);
            String authTime = "";
            // An empty list answers status "0" with an empty time and returns before the cache
            // update, so the cached flag and code keep their previous values.
            if (isEmpty) {
                if (authManagerCallback != null) {
                    authManagerCallback.onAuthFailed("0", authTime);
                }
                return;
            }
            // Takes the first non-null entry whose type equals authType; with no match, status
            // stays "0" and time "". For example, entries [type "1" status "1", type "0" status
            // "1" time t] with authType "0" give status "1" and time t.
            Iterator<AuthInfo> it = authInfos.iterator();
            String authStatus = "0";
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AuthInfo authInfo = it.next();
                if (authInfo != null && TextUtils.equals(authInfo.getAuthType(), authType)) {
                    authStatus = authInfo.getAuthStatus();
                    authTime = authInfo.getAuthTime();
                    break;
                }
            }
            // Only type "0" feeds the cache. The flag is set before the code because setAuthCode
            // checks isAuthorized, and the lock stops one thread's flag/code pair from
            // interleaving with another's.
            if (TextUtils.equals(authType, "0")) {
                synchronized (this) {
                    setAuthFlag(authStatus);
                    setAuthCode(authTime);
                }
            }
            if (authManagerCallback != null) {
                authManagerCallback.onAuthFailed(authStatus, authTime);
                return;
            }
            return;
        }
        if (authManagerCallback != null) {
            authManagerCallback.onAuthSucceeded(resultCode, response.getResultDesc());
        }
        AuthOpsBiUtil.reportFail(resultCode, response.getResultDesc());
    }

    /**
     * Same outcome handling as doQueryStatus, but status and time come straight from the reply.
     * The callback is used unchecked because authorizeManager drops a null callback before
     * scheduling this.
     */
    private void doAuthorize(String authValue, String authType, String transactionId, AuthManagerCallback authManagerCallback) {
        AuthRequest buildAuthRequest = buildAuthRequest(authValue, authType, transactionId);
        AuthResponse authorize = new AuthServiceImp(this.appContext).authorize(buildAuthRequest);
        if (authorize == null) {
            LogPetalPay.info(TAG, "authorizeManager failed. result is null ", false);
            AuthOpsBiUtil.reportFail("", "");
            authManagerCallback.onAuthSucceeded("", "");
            return;
        }
        String resultCode = authorize.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            AuthOpsBiUtil.reportSuccess(resultCode);
            String authStatus = authorize.getAuthStatus();
            String authTime = authorize.getAuthTime();
            if (TextUtils.equals(authType, "0")) {
                synchronized (this) {
                    setAuthFlag(authStatus);
                    setAuthCode(authTime);
                }
            }
            authManagerCallback.onAuthFailed(authStatus, authTime);
            return;
        }
        String resultDesc = authorize.getResultDesc();
        authManagerCallback.onAuthSucceeded(resultCode, resultDesc);
        AuthOpsBiUtil.reportFail(resultCode, resultDesc);
    }

    /**
     * Sends no authorize request: it schedules a status query for type "0", which refreshes the
     * cache on success.
     */
    public void authorize(AuthManagerCallback authManagerCallback) {
        queryStatus("0", authManagerCallback);
    }

    private void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    /**
     * Returns at once, and the work runs later on the pool.
     */
    public void queryStatus(String authType, AuthManagerCallback authManagerCallback) {
        AuthStatusQueryRequest authStatusQueryRequest = new AuthStatusQueryRequest();
        ThreadPoolManagerUtils.execute(TAG, "queryAuthorizeStatus",
                () -> doQueryStatus(authStatusQueryRequest, authManagerCallback, authType));
    }

    /**
     * Authorizes for type "0", so a successful reply also refreshes isAuthorized and getAuthCode.
     */
    public void authorizeWithType(String authValue, String transactionId, AuthManagerCallback authManagerCallback) {
        authorizeManager(authValue, "0", transactionId, authManagerCallback);
    }

    public void authorizeManager(String authValue, String authType, String transactionId, AuthManagerCallback authManagerCallback) {
        // A null callback is logged and dropped here, before any request is built or scheduled.
        if (authManagerCallback == null) {
            LogPetalPay.info(TAG, "authorizeManager ,but callback is null ", false);
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "authorizeManager",
                () -> doAuthorize(authValue, authType, transactionId, authManagerCallback));
    }

    /**
     * True only when the last stored status is exactly "1"; null or any other value gives false.
     */
    public boolean isAuthorized() {
        return TextUtils.equals(this.authFlag, "1");
    }

    /**
     * Re-queries type "0" with no callback, so the result only updates the cached flag and code
     * and the BI reports.
     */
    public void resetAuthorization() {
        authorize(null);
    }
}
