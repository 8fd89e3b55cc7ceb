/*
 * Translates BCTokenManager fingerprint callbacks into FaceManager.AuthenticationCallback events
 * and logs each under the given tag. Authentication errors and failures are both forwarded as
 * onAuthenticationError, carrying the exception's code and message. An unlock error, or an unlock
 * result that is false or null, becomes onAuthenticationFailed. Success is reported only from
 * onUnlockResult with TRUE, and its result object is null.
 */
package com.huawei.wallet.business.privatra.impl.view.callback;

import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenFingerprintException;
import at.privatra.sdk.token.hms.BCTokenManager;

import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.tencent.soter.core.biometric.FaceManager;

public class UnlockSdkWithFaceResultCallback implements BCTokenManager.BCTokenFingerprintCallback {

    public FaceManager.AuthenticationCallback authCallback;

    public String tag;

    public UnlockSdkWithFaceResultCallback(FaceManager.AuthenticationCallback authCallback, String tag) {
        this.authCallback = authCallback;
        this.tag = tag;
    }

    /**
     * 指纹认证错误回调
     */
    @Override
    public void onAuthenticationError(BCTokenFingerprintException exception) {
        PrivaTraReportUtil.logInfo(tag, "onAuthenticationError");
        authCallback.onAuthenticationError(exception.getErrorCode(), exception.getMessage());
    }

    /**
     * 指纹认证失败回调
     */
    @Override
    public void onAuthenticationFailed(BCTokenFingerprintException exception) {
        PrivaTraReportUtil.logInfo(tag, "onAuthenticationFailed");
        // Forwarded as an error rather than as onAuthenticationFailed, so the receiver gets the
        // code and message.
        authCallback.onAuthenticationError(exception.getErrorCode(), exception.getMessage());
    }

    /**
     * 指纹认证成功回调
     */
    @Override
    public void onAuthenticationSucceeded() {
        // Only logs; success is reported later, when onUnlockResult delivers the unlock outcome.
        PrivaTraReportUtil.logInfo(tag, "onAuthenticationSucceeded");
    }

    /**
     * 指纹解锁异常回调
     */
    @Override
    public void onUnlockError(BCTokenException exception) {
        PrivaTraReportUtil.logInfo(tag, "onUnlockError");
        /*解锁异常，通知认证失败*/
        authCallback.onAuthenticationFailed();
    }

    /**
     * 指纹解锁结果回调
     */
    @Override
    public void onUnlockResult(Boolean isUnlock) {
        PrivaTraReportUtil.logInfo(tag, "onUnlockResult isUnlock = " + isUnlock);
        // Boolean.TRUE.equals treats a null result as not unlocked, without unboxing it.
        if (Boolean.TRUE.equals(isUnlock)) {
            authCallback.onAuthenticationSucceeded(null);
        } else {
            authCallback.onAuthenticationFailed();
        }
    }
}
