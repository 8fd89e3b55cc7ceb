package com.huawei.hms.hbm;

/**
 * Null-safe string checks of the HBM kit.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
