package com.huawei.wallet.business.paychange.base.util.smscode;

/**
 * 短信验证码监听
 *
 */
public interface SmsListener {
    /**
     * 短信验证码返回
     *
     * @param sender 发信者
     * @param smsBody 短信内容
     */
    void onSmsQuery(String sender, String smsBody);

}
