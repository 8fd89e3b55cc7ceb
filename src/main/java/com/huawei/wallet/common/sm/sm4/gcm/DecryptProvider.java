/*
 * Callback through which a decrypt handler has a cryptor turn a parsed CipherText into plain
 * bytes.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface DecryptProvider
{
    byte[] decryptCipherText(final CipherText cipherText) throws CipherException;
}
