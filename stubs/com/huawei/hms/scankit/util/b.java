/*
 * Stand-in for the scan kit's logger: b() logs info, d() logs errors.
 */
package com.huawei.hms.scankit.util;

import android.util.Log;

public final class b {
    private b() {
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
