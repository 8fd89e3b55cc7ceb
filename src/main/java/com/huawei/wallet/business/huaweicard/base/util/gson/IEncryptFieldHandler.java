/*
 * String transform pair that EncryptFieldAdapter applies to annotated fields.
 */
package com.huawei.wallet.business.huaweicard.base.util.gson;

public interface IEncryptFieldHandler {
    String decrypt(String str);

    String encrypt(String str);
}
