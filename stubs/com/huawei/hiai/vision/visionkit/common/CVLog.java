/*
 * Stand-in for the on-device AI engine's vision logger: writes to android.util.Log.
 */
package com.huawei.hiai.vision.visionkit.common;

import android.util.Log;

public final class CVLog {
    private CVLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
