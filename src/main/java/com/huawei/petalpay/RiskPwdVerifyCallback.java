package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;

/**
 * Risk check by payment password: the password page's result comes back through
 * RiskPwdVerifyHelper and is handed on as the collect outcome.
 */
public final class RiskPwdVerifyCallback extends BaseVerifyHelper {
    public RiskPwdVerifyCallback(@NonNull PayDialogState payDialogState) {
        super(payDialogState);
    }

    public void onVerifyPassed(VerifyPassEvent verifyPassEvent) {
        onEvent(verifyPassEvent);
    }
}
