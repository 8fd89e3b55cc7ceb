package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.nio.charset.Charset;

/**
 * Detects the "kmsv00" cipher header. IV bytes that begin with it are not used;
 * the cryptors generate new IV bytes instead.
 */
public class CipherHeader {
    /**
     * The header is compared as its six UTF-8 bytes.
     */
    private static final byte[] MAGIC_NUMBER = "kmsv00".getBytes(Charset.forName("UTF-8"));

    /**
     * Check cipher header.
     *
     * @param cipherBytes Cipher bytes
     * @return True means cipher header
     */
    public static boolean isCipherHeader(byte[] cipherBytes) {
        // Null input, or input shorter than six bytes, is never a header; only the first six bytes
        // are compared.
        if (cipherBytes != null && cipherBytes.length >= MAGIC_NUMBER.length) {
            for (int i = 0; i < MAGIC_NUMBER.length; ++i) {
                if (cipherBytes[i] != MAGIC_NUMBER[i]) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
