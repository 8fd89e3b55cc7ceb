package com.huawei.pay.logic.sms.iface;

/**
 * Implementations decide whether a message carries a code and return it, or null.
 */
public interface IVerifyRule {
    /**
     * 提取短信验证码
     *
     * @param smsMsg 短信内容
     * @return 验证码，如果没有，返回null
     */
    String extractCode(String smsMsg);
}
