// Stand-in for com.caldenex.foundation.android.common.text.StringUtil (the partner's banking
// module): text helpers.
package com.caldenex.foundation.android.common.text;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
