package com.huawei.pay.utils;

import android.text.TextUtils;

/**
 * Text checks of the pay settings screens.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
