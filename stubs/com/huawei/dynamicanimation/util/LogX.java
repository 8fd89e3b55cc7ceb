// Stand-in for the dynamic-animation LogX: logcat output; the flag marks messages holding private
// data, which are left out.
package com.huawei.dynamicanimation.util;

import android.util.Log;

public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, boolean isPrivate) {
        if (!isPrivate) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg, boolean isPrivate) {
        if (!isPrivate) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, boolean isPrivate) {
        if (!isPrivate) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
