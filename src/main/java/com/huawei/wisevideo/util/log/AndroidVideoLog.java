/*
 * Stateless singleton that writes each message straight to logcat, turning the message object into
 * text with String.valueOf so null prints as "null"; close has nothing to release.
 */
package com.huawei.wisevideo.util.log;

import android.util.Log;

final class AndroidVideoLog implements IVideoLog {
    private static final IVideoLog instance = new AndroidVideoLog();

    private AndroidVideoLog() {
    }

    static IVideoLog getInstance() {
        return instance;
    }

    @Override
    public void debug(String str, Object obj) {
        // Priorities 3 to 6 are android.util.Log's DEBUG, INFO, WARN and ERROR levels.
        Log.println(3, str, String.valueOf(obj));
    }

    @Override
    public void info(String str, Object obj) {
        Log.println(4, str, String.valueOf(obj));
    }

    @Override
    public void warn(String str, Object obj) {
        Log.println(5, str, String.valueOf(obj));
    }

    @Override
    public void error(String str, Object obj) {
        Log.println(6, str, String.valueOf(obj));
    }

    @Override
    public void error(String str, Object obj, Throwable th) {
        Log.println(6, str, CommonVideoLog.formatMessage(obj, th));
    }

    @Override
    public void close() {
    }
}
