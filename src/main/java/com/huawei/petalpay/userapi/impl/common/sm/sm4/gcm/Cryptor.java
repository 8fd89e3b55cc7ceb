package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Cryptor
 *
 */
public interface Cryptor {

    /**
     * Start an encrypt context
     *
     * @return instance of EncryptHandler
     * @throws CipherException
     */
    EncryptHandler encrypt() throws CipherException;

    /**
     * Start an encrypt context for given key
     *
     * @return instance of EncryptHandler
     * @throws CipherException any exception occurs throws this CipherException
     */
    EncryptHandler encrypt(int keyVersion) throws CipherException;

    /**
     * Start a decrypt context
     *
     * @return instance of DecryptHandler
     * @throws CipherException any exception occurs throws this CipherException
     *
     */
    DecryptHandler decrypt() throws CipherException;

    /**
     * Start a decrypt context for given key
     *
     * @return instance of DecryptHandler
     * @throws CipherException any exception occurs throws this CipherException
     */
    DecryptHandler decrypt(int keyVersion) throws CipherException;
}
