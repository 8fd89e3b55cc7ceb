// Stand-in for the mobile-services SDK's secure random helper, over java.security.SecureRandom.
package com.huawei.hms.framework.common;

import java.security.SecureRandom;

public final class SecurityRandomHelper {
    private static final SecurityRandomHelper INSTANCE = new SecurityRandomHelper();
    private final SecureRandom random = new SecureRandom();

    public static SecurityRandomHelper getInstance() {
        return INSTANCE;
    }

    public byte[] generateSecureRandom(int len) {
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return bytes;
    }

    /** Hex string of len random bytes. */
    public String generateSecureRandomStr(int len) {
        StringBuilder sb = new StringBuilder();
        for (byte b : generateSecureRandom(len)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
