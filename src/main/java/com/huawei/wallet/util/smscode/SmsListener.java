package com.huawei.wallet.util.smscode;

/**
 * Called with the address and content of the latest text message in the inbox.
 */
public interface SmsListener {
    /**
     * onSmsQuery
     *
     * @param address sms address
     * @param smsBody sms body
     */
    void onSmsQuery(String address, String smsBody);
}
