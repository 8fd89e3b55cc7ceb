/*
 * Entry point of the cryptor framework: hands out decrypt and encrypt handlers, optionally for a
 * key index.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface Cryptor
{
    DecryptHandler decrypt() throws CipherException;
    
    DecryptHandler decrypt(final int index) throws CipherException;
    
    EncryptHandler encrypt() throws CipherException;
    
    EncryptHandler encrypt(final int index) throws CipherException;
}
