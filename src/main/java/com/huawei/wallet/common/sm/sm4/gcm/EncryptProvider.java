/*
 * Callback through which an encrypt handler has a cryptor encrypt plain bytes, either with its
 * default key index or with a given one.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface EncryptProvider
{
    CipherText doEncrypt(final byte[] plainData) throws CipherException;
    
    CipherText doEncrypt(final byte[] plainData, final int index) throws CipherException;
}
