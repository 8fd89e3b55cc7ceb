/*
 * Maps BCTokenManager fingerprint callbacks onto a CheckFpPasswdCallback for fingerprint unlock,
 * logging and reporting each failure under the tag. A successful authentication calls
 * onIdentified(-1, null) and then stops fingerprint unlock on the SDK operator. Failures and
 * unlock errors call onNoMatch(12). An authentication error with code 7 records the current time
 * as the last error time and calls onNoMatch(13). The callback may be null, and every path checks
 * for that before using it.
 */
package com.huawei.wallet.business.privatra.impl.view.callback;

import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenFingerprintException;
import at.privatra.sdk.token.hms.BCTokenManager;

import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class UnlockSdkWithFingerResultCallback implements BCTokenManager.BCTokenFingerprintCallback {

    public String tag;

    public CheckFpPasswdCallback checkCallback;

    public UnlockSdkWithFingerResultCallback(CheckFpPasswdCallback callback, String tag) {
        this.tag = tag;
        this.checkCallback = callback;
    }

    @Override
    public void onAuthenticationError(BCTokenFingerprintException exception) {
        PrivaTraReportUtil.logInfo(tag, "startFpPassCheck onAuthenticationError");
        PrivaTraReportUtil.reportError("startFpPassCheck onAuthenticationError " + exception);
        // A null exception, or any other error code, is only logged and reported; the callback is
        // not notified.
        if (exception != null && exception.getErrorCode() == 7) {
            // Stores the time in epoch milliseconds on the operator singleton.
            PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext())
                    .setLastErrorTime(System.currentTimeMillis());
            if (checkCallback != null) {
                checkCallback.onNoMatch(13);
            }
        }
    }

    @Override
    public void onAuthenticationFailed(BCTokenFingerprintException exception) {
        PrivaTraReportUtil.logInfo(tag, "startFpPassCheck onAuthenticationFailed");
        PrivaTraReportUtil.reportError("startFpPassCheck onAuthenticationFailed " + exception);
        if (checkCallback != null) {
            checkCallback.onNoMatch(12);
        }
    }

    @Override
    public void onAuthenticationSucceeded() {
        PrivaTraReportUtil.logInfo(tag, "startFpPassCheck onAuthenticationSucceeded");
        // With no callback, this returns before stopFingerprintUnlock, so fingerprint unlock is
        // left running.
        if (checkCallback == null) {
            return;
        }
        checkCallback.onIdentified(-1, null);
        // Runs only after the callback has been notified of the match.
        PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext())
                .stopFingerprintUnlock();
    }

    @Override
    public void onUnlockError(BCTokenException exception) {
        PrivaTraReportUtil.logInfo(tag, "startFpPassCheck onUnlockError");
        PrivaTraReportUtil.reportError("startFpPassCheck onUnlockError " + exception);
        if (checkCallback != null) {
            checkCallback.onNoMatch(12);
        }
    }

    @Override
    public void onUnlockResult(Boolean isUnlock) {
        // Only logs; the unlock outcome is not passed on to checkCallback.
        PrivaTraReportUtil.logInfo(tag, "startFpPassCheck onUnlockResult : " + isUnlock);
    }
}
