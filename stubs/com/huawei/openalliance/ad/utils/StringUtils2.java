/*
 * Stand-in for the ad SDK's string helper.
 */
package com.huawei.openalliance.ad.utils;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Trimmed text; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }
}
