package com.huawei.pay.logic.sms.iface;

/**
 * 提取短信验证码
 */
public interface IReadSmsCodeCallBack {
    /**
     * 短信验证码回调
     *
     * @param smsCode 本地短信中提取出的验证码
     */
    void onSmsCodeRead(String smsCode);
}
