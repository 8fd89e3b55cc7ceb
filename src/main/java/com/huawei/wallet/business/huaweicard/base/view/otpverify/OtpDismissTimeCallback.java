package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * callback when otp await time change
 *
 */
public interface OtpDismissTimeCallback {
    /**
     * on time left call back
     *
     * @param timeLeft time left during waiting
     * @param isFinished is the timer finished
     */
    void onTimeLeft(long timeLeft, boolean isFinished);
}
