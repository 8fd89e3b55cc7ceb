// Stand-in for com.caldenex.foundation.android.common.utils.UrlUtils (the partner's banking
// module): text helpers used on links and ids.
package com.caldenex.foundation.android.common.utils;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }
}
