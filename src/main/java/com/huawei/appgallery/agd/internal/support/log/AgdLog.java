package com.huawei.appgallery.agd.internal.support.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * desc   : log
 */
public class AgdLog {
    /**
     * Shared instance. Every message goes out under the single tag "AgdLog", with the caller's tag
     * folded into the text.
     */
    public static final AgdLog LOG = new AgdLog();

    private static final String TAG = "AgdLog";

    public final void log(int priority, String tag, String msg, Throwable tr) {
        // A null message is dropped, even when a throwable is given.
        if (msg == null) {
            return;
        }

        if (!TextUtils.isEmpty(tag)) {
            // Example: tag "Net" and msg "ok" give "[Net] ok". An empty or null tag leaves msg
            // unchanged.
            msg = "[" + tag + "] " + msg;
        }
        if (tr != null) {
            msg += tr.getMessage();
        }
        if (isLoggable(priority)) {
            // Line breaks become '_' so that one call always yields one log line.
            msg = msg.replace('\n', '_').replace('\r', '_');
            Log.println(priority, TAG, msg);
        }
    }

    /**
     * Only levels above DEBUG pass. VERBOSE and DEBUG, which includes every d() call, are never
     * printed; INFO, WARN, ERROR and ASSERT are.
     */
    public final boolean isLoggable(int priority) {
        if (priority > Log.DEBUG) {
            return true;
        }
        return false;
    }

    /**
     * Send a {@link Log#DEBUG} log message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Send an {@link Log#ERROR} log message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * Send an {@link Log#INFO} log message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    /**
     * Send a {@link Log#WARN} log message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    /**
     * Send a {@link Log#DEBUG} log message and log the exception.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log.
     */
    public void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    /**
     * Send an {@link Log#ERROR} log message and log the exception.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log.
     */
    public void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    /**
     * Send an {@link Log#INFO} log message and log the exception.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log.
     */
    public void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    /**
     * Send a {@link Log#WARN} log message and log the exception.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log.
     */
    public void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }
}
