package com.huawei.petalpay.usercommon.base.otp.otpverify.callback;

/**
 * recall  otp
 */
public interface CollectOTPCallBack {
    /**
     * backSmsCode Click
     */
    void getSmsCodeClick();

    /**
     * OnOtp Code Input Complete
     *
     * @param seedCode Seed Code
     * @param codeType Code Type
     */
    void onOtpCodeInputComplete(String seedCode, String codeType);
}
