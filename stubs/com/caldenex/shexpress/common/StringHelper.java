// Stand-in for com.caldenex.shexpress.common.StringHelper (the partner's banking module): text
// checks.
package com.caldenex.shexpress.common;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
