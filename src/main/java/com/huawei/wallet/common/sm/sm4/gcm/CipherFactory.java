/*
 * Abstraction for obtaining a Cipher by transformation and provider name.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import javax.crypto.Cipher;

public interface CipherFactory
{
    Cipher newCipher(final String transformation, final String providerName) throws CipherException;
}
