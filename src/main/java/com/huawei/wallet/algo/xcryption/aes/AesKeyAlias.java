/*
 * Enum whose constants each carry an alias string; AesGcm reads it through getAlias to choose a
 * keystore key.
 */
package com.huawei.wallet.algo.xcryption.aes;

/**
 * AesGcm加解密接口用到的密钥别名枚举
 */
public enum AesKeyAlias {
    ;

    private final String alias;
    AesKeyAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
