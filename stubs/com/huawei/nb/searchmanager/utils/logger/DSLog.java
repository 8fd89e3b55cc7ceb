/*
 * Stand-in for the search service SDK's logger; hands on to android.util.Log.
 */
package com.huawei.nb.searchmanager.utils.logger;

import android.util.Log;

import java.util.IllegalFormatException;

public final class DSLog {
    private static volatile String prefix = "DSLog";

    private DSLog() {
    }

    public static void init(String tagPrefix, int level) {
        if (tagPrefix != null) {
            prefix = tagPrefix;
        }
    }

    public static void et(String tag, String msg, Object... args) {
        Log.e(prefix, tag + ": " + format(msg, args));
    }

    public static void it(String tag, String msg, Object... args) {
        Log.i(prefix, tag + ": " + format(msg, args));
    }

    public static void i(String tag, Object... args) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag).append(':');
        if (args != null) {
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
        }
        Log.i(prefix, sb.toString());
    }

    private static String format(String msg, Object[] args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }
}
