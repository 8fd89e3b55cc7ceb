package com.huawei.membership.sdk.utils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

/**
 * The membership SDK's log: messages are format strings with their arguments.
 */
public final class SDKLog {
    private SDKLog() {
    }

    /** String.format in a fixed locale; a pattern that does not fit its arguments is kept as is. */
    public static String format(String pattern, Object... args) {
        try {
            return String.format(Locale.ENGLISH, pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    public static void d(String tag, String pattern, Object... args) {
        LogC.d(tag, format(pattern, args), false);
    }

    public static void i(String tag, String pattern, Object... args) {
        LogC.i(tag, format(pattern, args), false);
    }

    public static void e(String tag, String pattern, Object... args) {
        LogC.e(tag, format(pattern, args), false);
    }
}
