package com.huawei.wallet.eidcard.util;

/**
 * A value encrypted for the pass server: the data under a one-time AES key and that key under
 * the server's RSA public key, both Base64.
 */
public class EidEncryptInfo {
    private final String encryptedValue;

    private final String encryptedKey;

    public EidEncryptInfo(String encryptedValue, String encryptedKey) {
        this.encryptedValue = encryptedValue;
        this.encryptedKey = encryptedKey;
    }

    public String getEncryptedValue() {
        return encryptedValue;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }
}
