/*
 * Implements the field-encryption handler by passing both directions to the shared
 * CommonAegisAESManager instance's persistent encrypt and decrypt calls.
 */
package com.huawei.wallet.business.huaweicard.base.util.gson;

import com.huawei.wallet.utils.CommonAegisAESManager;

public class AesEncryptFieldHandler implements IEncryptFieldHandler {
    public String encrypt(String sourceData) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistent(sourceData);
    }

    public String decrypt(String encryData) {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(encryData);
    }
}
