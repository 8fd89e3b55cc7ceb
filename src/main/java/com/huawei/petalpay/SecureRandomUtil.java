package com.huawei.petalpay;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.security.SecureRandom;

public final class SecureRandomUtil {
    /**
     * Get secure random number
     *
     * @return SecureRandom secure random number
     */
    public static SecureRandom getSecureRandom() {
        EncryptUtil.i(true);
        return EncryptUtil.c();
    }

    /**
     * Generate secure random numbers
     *
     * @return byte[] message
     */
    public static byte[] generateSecureRandomBytes() {
        // 16 is random number length.
        EncryptUtil.i(true);
        byte[] message = EncryptUtil.d(16);

        // At least 16 bytes.
        if (message == null || message.length < 16) {
            message = new byte[0];
            PetalPayLogger.info("generateSecureRandom, "
                    + "The security random number is empty or contains less than 16 bytes.");
        }

        return message;
    }
}
