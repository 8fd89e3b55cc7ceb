/*
 * Stand-in for the app-store basement library's string joiner.
 */
package com.huawei.appgallery.basement.utils;

import java.util.Arrays;

public final class JoinUtils {
    private JoinUtils() {
    }

    public static String join(Iterable<String> items, String separator) {
        return items == null ? "" : String.join(separator, items);
    }

    public static String join(String[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }
}
