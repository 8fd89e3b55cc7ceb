/*
 * Stand-in for the app-store foundation library's string checks.
 */
package com.huawei.appmarket.sdk.foundation.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
