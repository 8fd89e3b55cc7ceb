/*
 * Supplies byte arrays of a requested length for use as IVs. RANDOM fills each request from a new
 * SecureRandom obtained from the shared secure-util helper, and a length of 0 gives an empty
 * array.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.SecureRandom;

public interface ByteGenerator
{
    public static final ByteGenerator RANDOM = new ByteGenerator() {
        @Override
        public byte[] getBytes(final int length) throws CipherException {
            final SecureRandom secureRandom = PetalPaySecureUtil.newSecureRandom();
            final byte[] bytes = new byte[length];
            secureRandom.nextBytes(bytes);
            return bytes;
        }
    };
    
    public byte[] getBytes(final int length) throws CipherException;
}
