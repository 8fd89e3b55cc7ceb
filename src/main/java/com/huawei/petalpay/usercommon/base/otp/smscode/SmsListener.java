package com.huawei.petalpay.usercommon.base.otp.smscode;

/**
 * 短信查询结果回调
 */
public interface SmsListener {
    /**
     * 获取到对应的短信号和短信内容
     *
     * @param senderNum senderNum
     * @param smsBody smsBody
     */
    void onSmsQuery(String senderNum, String smsBody);
}
