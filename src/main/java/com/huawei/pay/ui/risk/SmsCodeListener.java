package com.huawei.pay.ui.risk;

/**
 * Takes the SMS verification code that the risk check asked the user for.
 */
public interface SmsCodeListener {
    void onSmsCodeReceived(String smsCode);
}
