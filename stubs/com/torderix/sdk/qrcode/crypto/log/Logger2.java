// Stand-in for com.torderix.sdk.qrcode.crypto.log.Logger2 (the partner's ride-code SDK): the SDK's
// log: each entry goes to the configured printers. Log upload is not enabled.
package com.torderix.sdk.qrcode.crypto.log;

import android.content.Context;
import android.util.Log;

import com.torderix.sdk.qrcode.crypto.log.file.FilePrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Logger2 {
    private static LoggerConfig config;

    private Logger2() {
    }

    /** Where a log entry is written. */
    public interface Printer {
        void print(Context context, int priority, String tag, String msg);
    }

    public static void init(LoggerConfig loggerConfig) {
        config = loggerConfig;
    }

    private static int priority(String level) {
        switch (level == null ? "" : level) {
            case "e":
                return Log.ERROR;
            case "w":
                return Log.WARN;
            case "i":
                return Log.INFO;
            default:
                return Log.DEBUG;
        }
    }

    public static void log(String level, String tag, String method, String msg) {
        LoggerConfig c = config;
        int p = priority(level);
        if (c == null || !c.enabled) {
            return;
        }
        for (Printer printer : c.printers) {
            printer.print(c.context, p, c.tag, tag + "." + method + ": " + msg);
        }
    }

    public static void logInfo(String level, String tag, String method, String msg) {
        log(level, tag, method, msg);
    }

    public static void logWarn(String level, String tag, String method, String msg) {
        log(level, tag, method, msg);
    }

    public static boolean isUploadEnabled() {
        return false;
    }

    public static List<File> getLogFiles() {
        List<File> files = new ArrayList<>();
        LoggerConfig c = config;
        File f = c == null || c.context == null ? null : FilePrinter.logFile(c.context);
        if (f != null && f.exists()) {
            files.add(f);
        }
        return files;
    }
}
