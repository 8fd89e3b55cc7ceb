package com.huawei.wisevideo.util.log;

import android.content.Context;

/**
 * Player log front: messages at or above the set level go to the log sink chosen by init.
 */
public final class Logger {
    private static volatile Level level = Level.INFO;

    private static volatile String prefix = "";

    private static volatile IVideoLog sink = VideoLogFactory.getAndroidLog();

    private Logger() {
    }

    public enum Level {
        DEBUG(0), INFO(1), WARN(2), ERROR(3), CLOSE(10);

        private final int val;

        Level(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        public static Level valueOf(int val) {
            for (Level item : values()) {
                if (item.val == val) {
                    return item;
                }
            }
            return INFO;
        }
    }

    /**
     * An empty path logs to logcat only; else to logcat and a log file in that folder.
     */
    public static boolean init(Context context, String tagPrefix, String path, Level logLevel) {
        prefix = tagPrefix == null ? "" : tagPrefix;
        level = logLevel == null ? Level.INFO : logLevel;
        if (LogUtil.isEmpty(path)) {
            sink = VideoLogFactory.getAndroidLog();
            return true;
        }
        String process = context == null ? null : LogUtil.getProcessName(context);
        String name = LogUtil.isEmpty(process) ? "wisevideo" : process.replace(':', '_');
        sink = VideoLogFactory.getFileLog(path + "/" + name + ".log");
        return true;
    }

    public static void d(String tag, Object msg) {
        if (level.val <= Level.DEBUG.val) {
            sink.debug(prefix + tag, msg);
        }
    }

    public static void i(String tag, Object msg) {
        if (level.val <= Level.INFO.val) {
            sink.info(prefix + tag, msg);
        }
    }

    public static void w(String tag, Object msg) {
        if (level.val <= Level.WARN.val) {
            sink.warn(prefix + tag, msg);
        }
    }

    public static void e(String tag, Object msg) {
        if (level.val <= Level.ERROR.val) {
            sink.error(prefix + tag, msg);
        }
    }

    public static void e(String tag, Object msg, Throwable th) {
        if (level.val <= Level.ERROR.val) {
            sink.error(prefix + tag, msg, th);
        }
    }
}
