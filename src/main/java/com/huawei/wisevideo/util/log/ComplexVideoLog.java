/*
 * Fan-out logger whose single instance sends every message to logcat and to a swappable delegate,
 * which is a file logger after getFileLog succeeds and a no-op logger otherwise.
 */
package com.huawei.wisevideo.util.log;

import java.io.File;

final class ComplexVideoLog implements IVideoLog {
    private static final IVideoLog androidLog = AndroidVideoLog.getInstance();
    private static final ComplexVideoLog instance = new ComplexVideoLog();
    private IVideoLog delegate = DummyVideoLog.getInstance();
    /**
     * Path of the current file delegate, or null while the delegate is the no-op logger.
     */
    private String logFilePath = null;

    private ComplexVideoLog() {
    }

    /**
     * An empty path leaves the current delegate as is; the same path is reused only while its file
     * still exists, so a deleted log file gets a fresh writer.
     */
    static ComplexVideoLog getFileLog(String str) {
        if (LogUtil.isEmpty(str)) {
            return instance;
        }
        if (!LogUtil.isEmpty(instance.logFilePath) && instance.logFilePath.compareTo(str) == 0 && new File(instance.logFilePath).exists()) {
            return instance;
        }
        try {
            // The old delegate is closed before the new one is built, so if construction throws,
            // the fallback leaves no file logging and a null path, which makes the next call try
            // again.
            instance.delegate.close();
            instance.delegate = new JDKVideoLog(str);
            instance.logFilePath = str;
        } catch (IllegalArgumentException unused) {
            // File logging unavailable; keep only the Android log output
            instance.delegate = DummyVideoLog.getInstance();
            instance.logFilePath = null;
        }
        return instance;
    }

    @Override
    public void debug(String str, Object obj) {
        androidLog.debug(str, String.valueOf(obj));
        this.delegate.debug(str, String.valueOf(obj));
    }

    @Override
    public void info(String str, Object obj) {
        androidLog.info(str, String.valueOf(obj));
        this.delegate.info(str, String.valueOf(obj));
    }

    @Override
    public void warn(String str, Object obj) {
        androidLog.warn(str, String.valueOf(obj));
        this.delegate.warn(str, String.valueOf(obj));
    }

    @Override
    public void error(String str, Object obj) {
        androidLog.error(str, String.valueOf(obj));
        this.delegate.error(str, String.valueOf(obj));
    }

    @Override
    public void error(String str, Object obj, Throwable th) {
        androidLog.error(str, CommonVideoLog.formatMessage(obj, th));
        this.delegate.error(str, CommonVideoLog.formatMessage(obj, th));
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
