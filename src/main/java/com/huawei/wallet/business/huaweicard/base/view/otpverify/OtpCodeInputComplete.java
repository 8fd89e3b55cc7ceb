package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * verify otp code using custom logic
 *
 */
public interface OtpCodeInputComplete {
    /**
     * verify otp code
     *
     * @param dynamicCode otpcode input by user
     * @param callback callback to notify verify result
     */
    void verify(String dynamicCode, OtpVerifyResultCallback callback);
}
