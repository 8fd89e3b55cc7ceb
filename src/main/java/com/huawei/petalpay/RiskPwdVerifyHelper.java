/*
 * Adapts the password-verification controller interface to a RiskPwdVerifyCallback. Creation of
 * the verify view is only logged, and each verification result is forwarded unchanged to the
 * callback given at construction.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdView;

/**
 * RiskPwdVerifyHelper
 *
 */
public final class RiskPwdVerifyHelper implements VerifyPwdController {
    private static final String TAG = "RiskPwdVerifyHelper";

    public final RiskPwdVerifyCallback callback;

    /**
     * constructor
     *
     * @param callback callback
     */
    public RiskPwdVerifyHelper(RiskPwdVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCreate(VerifyPwdView verifyPwdView) {
        PetalPayLogger.logWithTag(TAG, "verifyPassword onCreate", false);
    }

    @Override
    public final void onResult(VerifyPassEvent verifyPassEvent) {
        // There is no null check, so the callback passed to the constructor must be non-null by
        // the time a result arrives.
        callback.onVerifyPassed(verifyPassEvent);
    }
}
