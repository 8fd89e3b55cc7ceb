package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.security.SecureRandom;

/**
 * Byte generator interface.
 */
public interface ByteGenerator {

    /**
     * Each call creates a new SecureRandom. A length of 0 gives an empty array; a negative length
     * throws NegativeArraySizeException.
     */
    ByteGenerator SECURE_RANDOM = length -> {
        SecureRandom random = PetalPaySecureUtil.generateSecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    };

    /**
     * Generate a fixed length byte array.
     *
     * @param length Length of bytes.
     * @return Bytes
     */
    byte[] getBytes(int length) throws CipherException;
}
