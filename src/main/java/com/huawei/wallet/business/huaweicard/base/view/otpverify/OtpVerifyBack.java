/*
 * Called each time back is pressed in the OTP dialog.
 */
package com.huawei.wallet.business.huaweicard.base.view.otpverify;

public interface OtpVerifyBack {
    void onOtpVerifyBack();
}
