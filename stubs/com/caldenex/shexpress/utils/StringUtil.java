// Stand-in for com.caldenex.shexpress.utils.StringUtil (the partner's banking module): text checks.
package com.caldenex.shexpress.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
