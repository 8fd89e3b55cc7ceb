// Stand-in for the mobile-services SDK's kit logger: logs through android.util.Log at or above the
// level set by init, each message tagged with the module name.
package com.huawei.hms.support.log;

import android.content.Context;
import android.util.Log;

public class KitLog {
    private volatile int level = Log.INFO;
    private volatile String module = "";

    public KitLog(int kitId) {
    }

    public void init(Context context, int level, String module) {
        this.level = level;
        this.module = module == null ? "" : module;
    }

    private String text(String info) {
        return module.isEmpty() ? info : "[" + module + "] " + info;
    }

    public void d(String tag, String info) {
        if (level <= Log.DEBUG) {
            Log.d(tag, text(info));
        }
    }

    public void d(String tag, String info, Throwable error) {
        if (level <= Log.DEBUG) {
            Log.d(tag, text(info), error);
        }
    }

    public void i(String tag, String info) {
        if (level <= Log.INFO) {
            Log.i(tag, text(info));
        }
    }

    public void w(String tag, String info) {
        if (level <= Log.WARN) {
            Log.w(tag, text(info));
        }
    }

    public void e(String tag, String info) {
        Log.e(tag, text(info));
    }

    public void e(String tag, String info, Throwable error) {
        Log.e(tag, text(info), error);
    }
}
