package com.huawei.hms.fwkcom.eventlog;

import android.util.Log;

/**
 * Process-wide forwarder to an externally set ICustomizeLogger. Every level drops its message
 * silently until setLogger has been given a non-null logger.
 */
public final class CustomizedLogWrapper {
    private static final CustomizedLogWrapper OUR_INSTANCE = new CustomizedLogWrapper();

    private static final String TAG = "fwkit_CPLogger";

    /**
     * This is volatile so that a logger set on one thread is seen by logging threads without a
     * lock. Because setLogger rejects null, it can be replaced but never cleared.
     */
    private volatile ICustomizeLogger mCPLogger;

    private CustomizedLogWrapper() {
    }

    public static CustomizedLogWrapper getInstance() {
        return OUR_INSTANCE;
    }

    /**
     * 获取当前是否已设置外部日志器。
     *
     * @return True，已设置外部日志器；
     */
    public boolean hasLogger() {
        return mCPLogger != null;
    }

    /**
     * DEBUG日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void d(String tag, String info) {
        // The field is read twice here, but it can only go from null to non-null, so the call
        // below never sees null.
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.d(tag, info);
    }

    /**
     * DEBUG日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void d(String tag, String info, Throwable error) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.d(tag, info, error);
    }

    /**
     * ERROR日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void e(String tag, String info) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.e(tag, info);
    }

    /**
     * ERROR日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void e(String tag, String info, Throwable error) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.e(tag, info, error);
    }

    /**
     * INFO日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void i(String tag, String info) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.i(tag, info);
    }

    /**
     * Null is refused with a logcat error, and any logger already set stays in place.
     */
    public void setLogger(ICustomizeLogger cpLogger) {
        if (null == cpLogger) {
            Log.e(TAG, "Cannot set logger to NULL!!");
        } else {
            mCPLogger = cpLogger;
        }
    }

    /**
     * WARN日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void w(String tag, String info) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.w(tag, info);
    }

    /**
     * WARN日志，转发给外部设置的日志器，未设置时丢弃。
     *
     * @param tag  日志的tag
     * @param info 日志的内容
     */
    public void w(String tag, String info, Throwable error) {
        if (mCPLogger == null) {
            return;
        }
        mCPLogger.w(tag, info, error);
    }
}
