package com.huawei.openalliance.ad.ppskit.utils;

import android.text.TextUtils;

/**
 * Small string checks and conversions of the kit.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** True for null, empty or only white space. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** Text with surrounding white space removed; null stays null. */
    public static String normalize(String str) {
        return str == null ? null : str.trim();
    }

    /** The decimal number in the text, or null where there is none. */
    public static Integer parseInteger(String str) {
        if (isBlank(str)) {
            return null;
        }
        try {
            return Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
