package com.huawei.openalliance.ad.ppskit.utils;

import android.text.TextUtils;

/**
 * Value fallbacks.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    /** The value, or the default when the value is null or empty. */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
