/*
 * Routes server errors that call for re-login, and builds and sends the account-token verification
 * requests. When a re-login error code arrives, the verification activity is either opened at once
 * or after a login-again dialog, which is shown only on the main thread. Password, face and
 * one-time-code verification each encrypt their secret with a fresh SM4 session key, wrap the
 * key's second part with the account's SM2 authorize public key, and queue the request on the
 * shared thread pool. Access-token refresh runs synchronously under one lock, with a network retry
 * and a timestamp-corrected retry, and stores the new token and time on success. All callers share
 * one lazily created instance.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.GetAccountTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.RefreshATRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.dialog.LoginAgainDialog;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

/**
 * VerifyAccountServiceModel
 */
public class VerifyAccountServiceModel {
    /**
     * KEY_ENTRANCE_TYPE
     */
    public static final String KEY_ENTRANCE_TYPE = "entranceTypeKey";
    /**
     * ENTRANCE_TYPE from outside
     */
    public static final String ENTRANCE_TYPE_OUTSIDE = "outside";
    /**
     * ENTRANCE_TYPE from verify
     */
    public static final String ENTRANCE_TYPE_VERIFY = "verify";
    /**
     * ENTRANCE_TYPE from login
     */
    public static final String ENTRANCE_TYPE_LOGIN = "login";

    /**
     * REQUEST_CODE_LOGIN_VERIFY_RESULT
     */
    public static final int REQUEST_CODE_LOGIN_VERIFY_RESULT = 0x004c;
    /**
     * Used both as the log tag and as the tag under which background tasks are handed to
     * ThreadPoolManagerUtils.
     */
    private static final String TAG = "VerifyAccountServiceModel";

    /**
     * Extra key put on the verification intent, always with an empty string value.
     */
    private static final String KEY_BUNDLE_ACTIVITY_PAGE = "activityPageBundleKey";

    /**
     * Zero-length array used only as a monitor for executeRefreshATBySync, so only one token
     * refresh runs at a time. A thread that waits here then evaluates judgeNeedRefreshAT itself,
     * against whatever state the previous refresh left behind.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Declared volatile so that the unlocked read in getInstance never sees a reference to an
     * object that is only partly built.
     */
    private static volatile VerifyAccountServiceModel instance;

    /**
     * VerifyAccountServiceModel
     *
     * @return VerifyAccountServiceModel
     */
    public static VerifyAccountServiceModel getInstance() {
        // Double-checked locking. The outer check skips locking once the instance exists. The
        // inner check, made while holding the class lock, stops two threads that both saw null
        // from each creating an instance. This lock is the class object, not SYNC_LOCK.
        if (instance == null) {
            synchronized (VerifyAccountServiceModel.class) {
                if (instance == null) {
                    instance = new VerifyAccountServiceModel();
                }
            }
        }
        // After the first successful creation, every call returns the same object.
        return instance;
    }

    /**
     * Sends one refresh request on the calling thread. The request carries the given time in
     * seconds and the stored refresh token. executeRefreshATBySync calls this up to three times in
     * one refresh: the first attempt, a network retry, and a retry with the server's timestamp.
     */
    private RefreshATResponse getRefreshATResponse(Context context, long currentTime) {
        RefreshATRequest refreshATRequest = new RefreshATRequest();
        refreshATRequest.setRefreshTime(currentTime);
        refreshATRequest.setRefreshToken(PetalPayAccountManager.getInstance(context).getRefreshAccessToken());

        VerifyAccountServiceImp verifyAccountServiceImp = new VerifyAccountServiceImp(context);
        RefreshATResponse refreshATResponse = verifyAccountServiceImp.refreshAT(refreshATRequest);
        // A null reply is replaced by a system-error response, so callers can always read a result
        // code without checking for null.
        if (refreshATResponse == null) {
            LogPetalPay.info(TAG, "refreshAT failed", false);
            refreshATResponse = BaseResponse.initWithSystemError(new RefreshATResponse());
        }
        return refreshATResponse;
    }

    /**
     * reLoginVerify
     *
     * @param activity activity
     * @param isAutoTry true to show the login again dialog first, false to jump directly
     * @param errCode errCode
     * @param cancelAction run when the dialog is cancelled
     * @return true if handled
     */
    public boolean reLoginVerify(final Activity activity,
                                 final boolean isAutoTry, final String errCode, final Runnable cancelAction) {
        // The weak reference is read once into curActivity. That strong local is what the jump and
        // the dialog callbacks use afterwards.
        WeakReference<Activity> weakRefActivity = new WeakReference<>(activity);
        LogPetalPay.info(TAG, "reLoginVerify , code = " + errCode, false);
        Activity curActivity = weakRefActivity.get();
        // A null activity returns false, which under this method's contract means not handled.
        if (curActivity == null) {
            LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : activity is null", false);
            return false;
        } else {
            // Returns true while a login-again dialog is already up, so repeated failures do not
            // stack more dialogs or screens. The code PGW500001 is also reported as handled, with
            // no UI shown.
            boolean isDialogShow = isDialogShowing(activity);
            if (isDialogShow || TextUtils.equals(errCode, "PGW500001")) {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : dialog is showing : +" +
                        isDialogShow + ",now or code si gw_error", false);
                return true;
            } else if (ServerResultCode.isReLoginVerify(errCode)) {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp success : code verify code.", false);
                // Without auto-try, the verification screen opens at once with the verify entrance
                // type, and no dialog is shown.
                if (!isAutoTry) {
                    jumpToVerifyLoginActivity(curActivity, false);
                    return true;
                } else {
                    // The dialog is shown only when the current thread is the main looper's
                    // thread. From any other thread nothing is shown and false is returned, so a
                    // background caller has to post to the UI thread first if it wants the dialog.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        LoginAgainDialog loginAgainDialog = LoginAgainDialog.newInstance();
                        loginAgainDialog.show(weakRefActivity.get(), new LoginAgainDialog.LoginAgainCallBack() {
                            @Override
                            public void sureClick() {
                                // Confirming opens the verification screen with the verify
                                // entrance type, the same as the non-auto-try path.
                                jumpToVerifyLoginActivity(curActivity, false);
                            }

                            @Override
                            public void cancelClick() {
                                // Cancelling always sends the BI report first, then runs the
                                // caller's action. When that action is null, nothing else happens
                                // and the user stays on the current screen.
                                DevOpsBiUtil.report(
                                        "Wallet_PetalPay_027",
                                        "Wallet_PetalPay_027002", "0", "login cancel",
                                        "-2", true, null);
                                if (cancelAction != null) {
                                    cancelAction.run();
                                }
                            }
                        });
                        // True is returned as soon as the dialog is shown, before the user chooses
                        // anything.
                        return true;
                    } else {
                        LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : Thread.currentThread() is not MainThread .",
                                false);
                        return false;
                    }
                }
            } else {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : code is not verify code.", false);
                // Reached when isReLoginVerify rejects the code, which includes a null code.
                return false;
            }
        }
    }

    /**
     * reLoginVerify, quitting PetalPay when the dialog is cancelled
     *
     * @param activity activity
     * @param isAutoTry true to show the login again dialog first, false to jump directly
     * @param errCode errCode
     * @return true if handled
     */
    public boolean reLoginVerify(final Activity activity,
                                 final boolean isAutoTry, final String errCode) {
        // Passes a cancel action that quits the payment app through AccountUtil, so cancelling the
        // dialog leaves the whole flow.
        return reLoginVerify(activity, isAutoTry, errCode, new Runnable() {
            @Override
            public void run() {
                AccountUtil.quitPetalPay(activity);
            }
        });
    }

    /**
     * reLoginVerifyFromOutSide
     *
     * @param activity activity
     * @param isAutoTry true to show the login again dialog first, false to jump directly
     * @param isFromOutSide isFromOutSide
     * @param errCode errCode
     * @return true if handled
     */
    public boolean reLoginVerifyFromOutSide(final Activity activity,
                                            final boolean isAutoTry, final boolean isFromOutSide, final String errCode) {
        // Makes the same checks in the same order as reLoginVerify. The differences are that the
        // screen always opens with the outside entrance type and that isFromOutSide decides what
        // cancel does.
        LogPetalPay.info(TAG, "reLoginVerifyFromOutSide , code = " + errCode, false);
        WeakReference<Activity> weakRefActivity = new WeakReference<>(activity);
        Activity curActivity = weakRefActivity.get();
        if (curActivity == null) {
            LogPetalPay.info(TAG, "reLoginVerifyFromOutSide --> startUp failed : activity is null", false);
            return false;
        } else {
            boolean isDialogShow = isDialogShowing(activity);
            // As in reLoginVerify, an open dialog or PGW500001 counts as handled, and no second
            // prompt is shown.
            if (isDialogShow || TextUtils.equals(errCode, "PGW500001")) {
                LogPetalPay.info(TAG, "reLoginVerifyFromOutSide --> startUp failed : dialog is showing : +" +
                        isDialogShow + ",now or code si gw_error", false);
                return true;
            } else if (ServerResultCode.isReLoginVerify(errCode)) {
                LogPetalPay.info(TAG, "reLoginVerifyFromOutSide --> startUp success : code verify code.", false);
                if (!isAutoTry) {
                    // Opens with the outside entrance type whatever the value of isFromOutSide.
                    jumpToVerifyLoginActivity(curActivity, true);
                    return true;
                } else {
                    // The same main-thread rule applies: off the main thread, no dialog is shown
                    // and the call returns false.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        LoginAgainDialog loginAgainDialog = LoginAgainDialog.newInstance();
                        loginAgainDialog.show(weakRefActivity.get(), new LoginAgainDialog.LoginAgainCallBack() {
                            @Override
                            public void sureClick() {
                                jumpToVerifyLoginActivity(curActivity, true);
                            }

                            @Override
                            public void cancelClick() {
                                DevOpsBiUtil.report(
                                        "Wallet_PetalPay_027",
                                        "Wallet_PetalPay_027002", "0", "login cancel",
                                        "-2", true, null);
                                // When entered from outside, cancel finishes only the current
                                // activity. Otherwise it quits the whole app.
                                if (isFromOutSide) {
                                    activity.finish();
                                } else {
                                    AccountUtil.quitPetalPay(activity);
                                }
                            }
                        });
                        return true;
                    } else {
                        LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : Thread.currentThread() is not MainThread .",
                                false);
                        // Off-main-thread failure; the caller has to handle the error code itself.
                        return false;
                    }
                }
            } else {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : code is not verify code.", false);
                // Non-verification codes are left to the caller.
                return false;
            }
        }
    }

    /**
     * reLoginVerify
     *
     * @param activity activity
     * @param isAutoTry true to show the login again dialog first, false to jump directly
     * @param isNeedLogin isNeedLogin
     * @param errCode errCode
     * @return true if handled
     */
    public boolean reLoginVerify(final Activity activity,
                                 final boolean isAutoTry, final boolean isNeedLogin, final String errCode) {
        // Same steps again. The screen always opens with the outside entrance type, and
        // isNeedLogin matters only when the dialog is cancelled.
        LogPetalPay.info(TAG, "reLoginVerify , code = " + errCode, false);
        WeakReference<Activity> weakRefActivity = new WeakReference<>(activity);
        Activity curActivity = weakRefActivity.get();
        if (curActivity == null) {
            LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : activity is null", false);
            return false;
        } else {
            boolean isDialogShow = isDialogShowing(activity);
            // An open dialog or the PGW500001 code returns true, and nothing is started.
            if (isDialogShow || TextUtils.equals(errCode, "PGW500001")) {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : dialog is showing : +" +
                        isDialogShow + ",now or code si gw_error", false);
                return true;
            } else if (ServerResultCode.isReLoginVerify(errCode)) {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp success : code verify code.", false);
                if (!isAutoTry) {
                    // The outside entrance type is used here too, even though this overload has no
                    // outside flag.
                    jumpToVerifyLoginActivity(curActivity, true);
                    return true;
                } else {
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        LoginAgainDialog loginAgainDialog = LoginAgainDialog.newInstance();
                        loginAgainDialog.show(weakRefActivity.get(), new LoginAgainDialog.LoginAgainCallBack() {
                            @Override
                            public void sureClick() {
                                jumpToVerifyLoginActivity(curActivity, true);
                            }

                            @Override
                            public void cancelClick() {
                                DevOpsBiUtil.report(
                                        "Wallet_PetalPay_027",
                                        "Wallet_PetalPay_027002", "0", "login cancel",
                                        "-2", true, null);
                                // With isNeedLogin true, cancel only sends the report and leaves
                                // the user in place. With it false, cancel quits the app.
                                if (!isNeedLogin) {
                                    AccountUtil.quitPetalPay(activity);
                                }
                            }
                        });
                        return true;
                    } else {
                        LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : Thread.currentThread() is not MainThread .",
                                false);
                        // Returns false off the main thread, as the other overloads do.
                        return false;
                    }
                }
            } else {
                LogPetalPay.info(TAG, "reLoginVerify --> startUp failed : code is not verify code.", false);
                // Codes that are not verification codes are reported as unhandled.
                return false;
            }
        }
    }

    /**
     * verifyAccountPayPwd
     *
     * @param context Context
     * @param payPassWord payPassWord
     * @param transType transType
     * @param verifyFlag verifyFlag
     * @param result result
     */
    public void verifyAccountPayPwd(Context context, String payPassWord, String transType, int verifyFlag,
                                    ResultCall<GetAccountTokenResponse> result) {
        // Delegates with an empty merchant order number, so the request still has mercOrderNo set,
        // to an empty string.
        verifyAccountPayPwd(context, payPassWord, transType, "", verifyFlag, result);
    }

    /**
     * verifyAccountPayPwd
     *
     * @param context Context
     * @param payPassWord payPassWord
     * @param transType transType
     * @param mercOrderNo mercOrderNo
     * @param verifyFlag verifyFlag
     * @param result result
     */
    public void verifyAccountPayPwd(Context context, String payPassWord, String transType, String mercOrderNo,
                                    final int verifyFlag, ResultCall<GetAccountTokenResponse> result) {
        LogPetalPay.info(TAG, "verifyAccountPayPwd --> verifyAccountPayPwd start.", false);
        // Each call makes a new SM4 session key. getXorSessionKeys derives two strings from it:
        // keys[0] encrypts the password here, and keys[1] is wrapped with SM2 further down.
        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        String[] keys = getSecurityRanCodeTask.getXorSessionKeys(context, sessionKey);
        String transPwd = SmCryptoUtil.encryptWithSm4(keys[0], payPassWord);
        String authorizePublicKey = PetalPayAccountManager.getInstance(context).getAuthorizePublicKey();
        // Without an authorize public key, keys[1] cannot be wrapped. The callback then gets
        // result code -99 with the generic system-error text, and no request is sent. A null
        // callback means nothing is reported at all.
        if (StringUtil.isEmpty(authorizePublicKey, true)) {
            LogPetalPay.info(TAG, "verifyAccountPayPwd --> authorizePublicKey null.", false);
            if (result != null) {
                GetAccountTokenResponse response = new GetAccountTokenResponse();
                response.setResultCode("-99");
                // The message comes from app resources, so it follows the device locale.
                response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
                result.onResult(response);
            }
            return;
        }
        // The wrapped session key is stored in the account manager before the request is queued,
        // replacing whatever value was stored there before.
        String authSessionKey = SmCryptoUtil.encryptWithSm2(authorizePublicKey, keys[1]);
        PetalPayAccountManager.getInstance(context).setAuthSessionKey(authSessionKey);
        GetAccountTokenRequest requestPayPwd = new GetAccountTokenRequest();
        requestPayPwd.setTransPwd(transPwd);
        // transType is set only when it is non-empty; otherwise the request keeps its default
        // value.
        if (!TextUtils.isEmpty(transType)) {
            requestPayPwd.setTransType(transType);
        }
        requestPayPwd.setMercOrderNo(mercOrderNo);
        // The caller's verifyFlag is passed through unchanged as the verify mode.
        requestPayPwd.setVerifyMode(verifyFlag);
        executeGetAccountToken(context, result, requestPayPwd);
    }

    /**
     * verifyAccountFace
     *
     * @param context Context
     * @param faceInfo faceInfo
     * @param result result
     */
    public void verifyAccountFace(Context context, GarraDorFaceInfo faceInfo,
                                  ResultCall<GetAccountTokenResponse> result) {
        // A null faceInfo is logged and the method returns before any key is generated or any
        // request is built.
        if (faceInfo == null) {
            LogPetalPay.error(TAG, "verifyAccountFace faceInfo is null", false);
            return;
        }
        String authorizePublicKey = PetalPayAccountManager.getInstance(context).getAuthorizePublicKey();
        // Unlike the password path, the public key is checked before a session key is generated,
        // so nothing is encrypted when the check fails.
        if (StringUtil.isEmpty(authorizePublicKey, true)) {
            LogPetalPay.info(TAG, "verifyAccountOTP --> authorizePublicKey null.", false);
            if (result != null) {
                GetAccountTokenResponse response = new GetAccountTokenResponse();
                response.setResultCode("-99");
                response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
                result.onResult(response);
            }
            return;
        }

        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        String[] keys = getSecurityRanCodeTask.getXorSessionKeys(context, sessionKey);
        String authSessionKey = SmCryptoUtil.encryptWithSm2(authorizePublicKey, keys[1]);
        PetalPayAccountManager.getInstance(context).setAuthSessionKey(authSessionKey);
        GetAccountTokenRequest getAccountTokenRequest = new GetAccountTokenRequest();
        // An existing business number is sent in place of the face data. Only when it is empty or
        // null is the face data encrypted with keys[0] and sent as alive info, so this method
        // never sets both fields.
        String oldBizNo = faceInfo.getBizNo();
        if (!TextUtils.isEmpty(oldBizNo)) {
            getAccountTokenRequest.setBizNo(oldBizNo);
        } else {
            getAccountTokenRequest.setAliveInfo(SmCryptoUtil.encryptWithSm4(keys[0], faceInfo.getFaceData()));
        }
        // Face verification always uses verify mode 4. The password path uses the caller's flag,
        // and the OTP path sets no mode.
        getAccountTokenRequest.setVerifyMode(4);
        executeGetAccountToken(context, result, getAccountTokenRequest);
    }

    /**
     * verifyAccountOTP
     *
     * @param context Context
     * @param verifyCode verifyCode
     * @param receiptNo receiptNo
     * @param result result
     */
    public void verifyAccountOTP(Context context, String verifyCode, String receiptNo,
                                 ResultCall<GetAccountTokenResponse> result) {
        // Follows the password path: the code is encrypted with keys[0] before the public key is
        // checked. receiptNo is sent as given, without encryption.
        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        String[] keys = getSecurityRanCodeTask.getXorSessionKeys(context, sessionKey);
        String verifyCodeEncrypt = SmCryptoUtil.encryptWithSm4(keys[0], verifyCode);
        String authorizePublicKey = PetalPayAccountManager.getInstance(context).getAuthorizePublicKey();
        if (StringUtil.isEmpty(authorizePublicKey, true)) {
            LogPetalPay.info(TAG, "verifyAccountOTP --> authorizePublicKey null.", false);
            if (result != null) {
                GetAccountTokenResponse response = new GetAccountTokenResponse();
                response.setResultCode("-99");
                response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
                result.onResult(response);
            }
            return;
        }
        String authSessionKey = SmCryptoUtil.encryptWithSm2(authorizePublicKey, keys[1]);
        PetalPayAccountManager.getInstance(context).setAuthSessionKey(authSessionKey);
        GetAccountTokenRequest getAccountTokenRequest = new GetAccountTokenRequest();
        getAccountTokenRequest.setVerifyCode(verifyCodeEncrypt);
        getAccountTokenRequest.setReceiptNo(receiptNo);
        executeGetAccountToken(context, result, getAccountTokenRequest);
    }

    /**
     * executeGetAccountToken
     *
     * @param context Context
     * @param result result
     * @param request request
     */
    public void executeGetAccountToken(Context context, final ResultCall<GetAccountTokenResponse> result,
                                       GetAccountTokenRequest request) {
        // Wraps the caller's callback. The caller is notified first, and only afterwards, on a
        // successful response, are the login-again dialogs told to recover automatically. If a
        // response fails, that notification is not sent.
        ResultCall<GetAccountTokenResponse> resultCall = new ResultCall<GetAccountTokenResponse>() {
            @Override
            public void onResult(GetAccountTokenResponse data) {
                result.onResult(data);
                if (data.isSuccess()) {
                    LoginAgainDialog.notifyAllAutoRecovery();
                }
            }
        };
        // The request runs as a GetAccountTokenTask on the shared pool, so this method returns
        // before the network call finishes.
        ThreadPoolManagerUtils.execute(TAG, "executeGetAccountToken", new GetAccountTokenTask(context,
                resultCall, request));
    }

    /**
     * executeRefreshAT
     *
     * @param context Context
     * @param result result
     */
    public void executeRefreshAT(Context context, final ResultCall<RefreshATResponse> result) {
        // Asynchronous form of executeRefreshATBySync. The synchronous refresh runs inside a pool
        // task, and its response is handed to result from within that task.
        ThreadPoolManagerUtils.execute(TAG,
                "executeRefreshAT",
                () -> result.onResult(executeRefreshATBySync(context)));
    }

    /**
     * executeRefreshATBySync
     *
     * @param context Context
     * @return RefreshATResponse
     */
    public RefreshATResponse executeRefreshATBySync(Context context) {
        // Every refresh path, including the early "not needed" return, runs inside this lock.
        synchronized (SYNC_LOCK) {
            LogPetalPay.info(TAG, "executeRefreshATBySync start.", false);

            RefreshATResponse refreshATResponse;
            // When judgeNeedRefreshAT says no refresh is needed, a made-up response with code
            // 000000 is returned at once. The stored token and refresh time are left untouched.
            if (PetalPayAccountManager.getInstance(context).judgeNeedRefreshAT()) {
                // Local time in whole seconds. For example, 5,999 ms becomes 5.
                long currentTime = System.currentTimeMillis() / 1000;
                refreshATResponse = getRefreshATResponse(context, currentTime);
                // One retry on a network-connection error, with the same timestamp. If the retry
                // also fails, that error goes on to the checks below.
                if (BaseResponse.isNetworkConnectionError(refreshATResponse.getResultCode())) {
                    LogPetalPay.info(TAG, "retry on network error");
                    refreshATResponse = getRefreshATResponse(context, currentTime);
                }
            } else {
                LogPetalPay.info(TAG, "executeRefreshATBySync not need.", false);
                refreshATResponse = new RefreshATResponse();
                refreshATResponse.setResultCode("000000");
                return refreshATResponse;
            }

            // refresh time rejected: retry with the timestamp returned by genTranskey
            if ("CST600006".equals(refreshATResponse.getResultCode())) {
                LogPetalPay.error(TAG, "refreshTime invalid");
                // Fetches a server timestamp through genTranskey with an empty request. Only a
                // positive timestamp leads to another attempt; for example, 1,000 is sent in place
                // of the rejected local time. Otherwise the CST600006 response is returned as it
                // is.
                GenTransKeyReq req = new GenTransKeyReq();
                GenTransKeyResp resp = new CommonPwdServiceImp(context).genTranskey(req, true);
                if (resp.getTimestamp() > 0) {
                    refreshATResponse = getRefreshATResponse(context, resp.getTimestamp());
                }
            }

            // Only result code 000000 saves anything. Any other code returns without changing the
            // stored access token or refresh time.
            if (TextUtils.equals(refreshATResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "executeRefreshATBySync save success", false);
                String accurateToken = refreshATResponse.getAccessToken();
                PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(accurateToken);
                // The saved refresh time comes from PetalPayTimeUtil, not from the time sent in
                // the request, so a retry with the server timestamp does not change what is stored
                // here.
                PetalPayAccountManager.getInstance(context)
                        .setRefreshATTime(PetalPayTimeUtil.getDateToTimestamp());
            }

            LogPetalPay.info(TAG, "executeRefreshATBySync end.", false);
            return refreshATResponse;
        }
    }

    /**
     * executeTrustLoginToken
     *
     * @param context Context
     * @param result result
     * @param request request
     */
    public void executeTrustLoginToken(Context context, final ResultCall<TrustTokenResponse> result
            , TrustTokenRequest request) {
        // The task is given the caller's callback and runs on the shared pool, so the response
        // arrives through result and is not returned.
        ThreadPoolManagerUtils.execute(TAG,
                "executeTrustLoginToken",
                new TrustLoginTokenTask(context, result, request));
    }

    /**
     * executeTrustLoginTokenSync
     *
     * @param context Context
     * @return TrustTokenResponse
     */
    public TrustTokenResponse executeTrustLoginTokenSync(Context context) {
        // Builds a default request and a task with no callback, then calls getTrustTokenResponse
        // directly. The work happens on the calling thread rather than on the pool.
        TrustTokenRequest request = new TrustTokenRequest();
        TrustLoginTokenTask task = new TrustLoginTokenTask(context, null, request);
        return task.getTrustTokenResponse();
    }

    /**
     * isDialogShowing
     *
     * @param context Activity
     * @return true if the login again dialog is showing
     */
    public boolean isDialogShowing(Activity context) {
        // Delegates to LoginAgainDialog's static check for this activity. All three re-login entry
        // points call it first so that they do not show a second prompt.
        return LoginAgainDialog.isShowing(context);
    }

    /**
     * jumpToVerifyLoginActivity
     *
     * @param currentActivity currentActivity
     * @param isOutside isOutside
     */
    public void jumpToVerifyLoginActivity(Activity currentActivity, boolean isOutside) {
        // A null activity is logged and the jump is skipped, so no intent is built.
        if (currentActivity == null) {
            LogPetalPay.error(TAG, "currentActivity is null", false);
            return;
        }

        try {
            Intent intent = new Intent();
            SafeIntent safeIntent = new SafeIntent(intent);
            // The target is named by a class-name string in the same package, so it is resolved
            // only at runtime.
            safeIntent.setClassName(currentActivity, "com.huawei.petalpay.userapp."
                    + "function.account.ui.UserAppControlActivity");
            // Pinning the package to the current app keeps the intent from resolving to a
            // component in another app.
            safeIntent.setPackage(currentActivity.getPackageName());
            safeIntent.putExtra(KEY_BUNDLE_ACTIVITY_PAGE, "");
            // The entrance type is outside when isOutside is true, and verify otherwise.
            safeIntent.putExtra(KEY_ENTRANCE_TYPE, isOutside ? ENTRANCE_TYPE_OUTSIDE : ENTRANCE_TYPE_VERIFY);
            // Started for a result under REQUEST_CODE_LOGIN_VERIFY_RESULT, so the calling
            // activity's result handler can tell this screen's outcome apart from others.
            SafeStartActivityUtil.startActivityForResult(currentActivity, safeIntent, REQUEST_CODE_LOGIN_VERIFY_RESULT);
        } catch (IllegalArgumentException ex) {
            // Only IllegalArgumentException is caught. It is logged and the jump does nothing
            // more.
            LogPetalPay.error(TAG, "jumpToVerifyLoginActivity -> IllegalArgumentException", false);
        }
    }
}
