// Stand-in for the mobile-services SDK's download logger: logs through android.util.Log.
package com.huawei.hms.framework.network.download.internal.utils;

import android.util.Log;

public final class HiAppLog {
    private HiAppLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
