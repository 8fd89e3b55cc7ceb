// Stand-in for com.caldenex.shexpress.util.StringUtils (the partner's banking module): text checks.
package com.caldenex.shexpress.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtil.isEmpty(text);
    }

    public static boolean equals(String a, String b) {
        return TextUtil.equals(a, b);
    }
}
