/*
 * Stand-in for the app-store log library's per-module logger: writes to android.util.Log under
 * the module's tag.
 */
package com.huawei.appgallery.log;

import android.util.Log;

public class LogAdaptor {
    private final String module;

    public LogAdaptor(String module, int level) {
        this.module = module;
    }

    public void info(String tag, String msg) {
        Log.i(module, tag + ": " + msg);
    }

    public void warn(String tag, String msg) {
        Log.w(module, tag + ": " + msg);
    }

    public void error(String tag, String msg) {
        Log.e(module, tag + ": " + msg);
    }

    public void logException(String tag, String msg, Throwable e) {
        Log.e(module, tag + ": " + msg, e);
    }
}
