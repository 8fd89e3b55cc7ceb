/*
 * Callback that receives the sender address and body of an SMS read from the inbox.
 */
package com.huawei.wallet.transportationridecode.smscode;

/**
 * sms listener
 */
public interface SmsListener {
    void onSmsQuery(String sender, String content);
}
