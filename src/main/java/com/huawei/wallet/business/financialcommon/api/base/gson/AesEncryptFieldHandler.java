/*
 * Encrypts and decrypts single strings through the shared CommonAegisAESManager persistent-string
 * methods; EncryptFieldAdapter creates it with newInstance, so it keeps a public no-argument
 * constructor.
 */
package com.huawei.wallet.business.financialcommon.api.base.gson;

import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 使用aes加解密处理字段
 */
public class AesEncryptFieldHandler implements IEncryptFieldHandler {
    @Override
    public String decrypt(String value) {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(value);
    }

    @Override
    public String encrypt(String value) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
    }
}
