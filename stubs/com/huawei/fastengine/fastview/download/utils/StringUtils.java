/*
 * Stand-in for the quick app engine's string checks.
 */
package com.huawei.fastengine.fastview.download.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
