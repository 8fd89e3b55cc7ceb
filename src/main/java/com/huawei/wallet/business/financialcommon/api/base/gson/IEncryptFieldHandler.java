package com.huawei.wallet.business.financialcommon.api.base.gson;

/**
 * 加解密字段的处理
 */
public interface IEncryptFieldHandler {
    /**
     * 解密处理
     *
     * @param value value
     * @return 解密后的字符串
     */
    String decrypt(String value);

    /**
     * 加密处理
     *
     * @param value value
     * @return 加密后的字符串
     */
    String encrypt(String value);
}
