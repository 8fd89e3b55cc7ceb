package com.huawei.wallet.business.huaweicard.base.util.smscode;

/**
 * Called on the observer's handler thread; sender or body may be null.
 */
public interface SmsListener {
    /**
     * callback when quried sms
     *
     * @param sender the sender of the sms
     * @param body the content of the sms
     */
    void onSmsQuery(String sender, String body);
}
