package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * use to handle smscode result
 */
public interface OtpCodeHelperCallback {
    /**
     * on sms code received
     *
     * @param smsCode sms captcha
     */
    void onSmsCodeReceived(String smsCode);

    /**
     * on sms wait time out
     */
     void onCodeTimeout();
}
