package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import javax.crypto.Cipher;

/**
 * Cipher factory provider.
 */
public interface CipherFactory {
    /**
     * Create a new Cipher.
     *
     * @param transformation Algorithm/mode/padding
     * @param provider       Provider name
     */
    Cipher newCipher(String transformation, String provider) throws CipherException;
}
