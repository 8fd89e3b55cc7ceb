// Stand-in for the mobile-services SDK's Base64 helper: android.util.Base64 without exceptions.
package com.huawei.hms.framework.common;

import android.util.Base64;

public final class SecurityBase64Utils {
    private SecurityBase64Utils() {
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return Base64.encodeToString(input, flags);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static byte[] decode(String input, int flags) {
        try {
            return Base64.decode(input, flags);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }
}
