/*
 * Holds the OTP code carried by an OTP send-and-verify callback event, read and written through a
 * plain getter and setter.
 */
package com.huawei.wallet.bankcard.otp;

/**
 * 华为OTP发送和验证回调事件
 */
public class HuaweiOtpVerifyEvent {
    /**
     * 验证码
     */
    public String otpCode;

    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }
}
