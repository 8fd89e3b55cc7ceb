/*
 * Stand-in for the app-store basement library's null guards.
 */
package com.huawei.appgallery.basement.utils;

public final class NonNullUtils {
    private NonNullUtils() {
    }

    public static String[] toNonNull(String[] array) {
        return array == null ? new String[0] : array;
    }
}
