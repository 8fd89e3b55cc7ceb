package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * obtain otp using custom logic
 *
 */
@FunctionalInterface
public interface OtpObtain {
    /**
     * obtain otp
     *
     * @param callback callback notify the result
     */
    void obtain(OtpObtainResultCallback callback);
}
