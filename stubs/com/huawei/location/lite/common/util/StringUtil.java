/*
 * Stand-in for the location library's string checks: c() tells an empty string.
 */
package com.huawei.location.lite.common.util;

import android.text.TextUtils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean c(String text) {
        return TextUtils.isEmpty(text);
    }
}
