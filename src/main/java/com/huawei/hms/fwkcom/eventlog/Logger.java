package com.huawei.hms.fwkcom.eventlog;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Static front of the framework log: every level goes to KitLogWrapper (external logger or KitLog).
 * Verbose goes out at debug level; a throwable that a level cannot take is appended to the message.
 */
public final class Logger {
    private Logger() {
    }

    public static void v(String tag, String msg, Object... args) {
        KitLogWrapper.getInstance().d(tag, format(msg, args));
    }

    public static void v(String tag, String msg) {
        KitLogWrapper.getInstance().d(tag, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        KitLogWrapper.getInstance().d(tag, format(msg, args));
    }

    public static void d(String tag, String msg) {
        KitLogWrapper.getInstance().d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable error) {
        KitLogWrapper.getInstance().d(tag, msg, error);
    }

    public static void i(String tag, String msg, Object... args) {
        KitLogWrapper.getInstance().i(tag, format(msg, args));
    }

    public static void i(String tag, String msg) {
        KitLogWrapper.getInstance().i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable error) {
        KitLogWrapper.getInstance().i(tag, msg + error);
    }

    public static void w(String tag, String msg, Object... args) {
        KitLogWrapper.getInstance().w(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        KitLogWrapper.getInstance().w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable error) {
        KitLogWrapper.getInstance().w(tag, msg + error);
    }

    public static void e(String tag, String msg, Object... args) {
        KitLogWrapper.getInstance().e(tag, format(msg, args));
    }

    public static void e(String tag, String msg) {
        KitLogWrapper.getInstance().e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable error) {
        KitLogWrapper.getInstance().e(tag, msg, error);
    }

    /** A message with %-placeholders is formatted; else the arguments are appended to it. */
    private static String format(String msg, Object... args) {
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(Locale.ROOT, msg, args);
            } catch (IllegalFormatException e) {
                return msg + Arrays.toString(args);
            }
        }
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }
}
