/*
 * Callback for SMS query results; onReady has an empty default.
 */
package com.huawei.wallet.bankcard.token2onecard.sms;

public interface SmsListener {
    void onSmsQuery(String smsMessage, String sender);
    default void onReady() {
    }
}
