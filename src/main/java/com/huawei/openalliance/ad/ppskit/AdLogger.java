package com.huawei.openalliance.ad.ppskit;

import android.util.Log;

import java.util.Locale;

/**
 * The kit's log: each call takes a tag, a message and, where the message holds %s-style
 * placeholders, the values for them. The one-letter forms are short names of the same levels
 * (d debug, i info, w warn, e error).
 */
public final class AdLogger {
    private static final String PREFIX = "PPS-";

    private AdLogger() {
    }

    public static boolean isLoggable(int level) {
        return Log.isLoggable("PPS", level);
    }

    public static boolean isDebugEnabled() {
        return isLoggable(Log.DEBUG);
    }

    public static boolean isDebugEnable() {
        return isDebugEnabled();
    }

    public static boolean isEnabled() {
        return isLoggable(Log.INFO);
    }

    public static boolean isLoggable() {
        return isEnabled();
    }

    private static void print(int level, String tag, String msg, Object... args) {
        String text = msg;
        if (msg != null && args != null && args.length > 0) {
            try {
                text = String.format(Locale.ENGLISH, msg, args);
            } catch (java.util.IllegalFormatException e) {
                text = msg;
            }
        }
        Log.println(level, PREFIX + tag, String.valueOf(text));
    }

    public static void debug(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    public static void debugFormat(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    /** Logs the throwable's class and stack at the given android.util.Log level. */
    public static void printException(int level, Throwable throwable) {
        if (throwable != null) {
            Log.println(level, PREFIX + "Exception", Log.getStackTraceString(throwable));
        }
    }

    public static void logException(int level, Throwable throwable) {
        printException(level, throwable);
    }
}
