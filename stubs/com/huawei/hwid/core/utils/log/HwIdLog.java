// Stand-in for the ID SDK's logger: logs through android.util.Log.
package com.huawei.hwid.core.utils.log;

import android.util.Log;

public final class HwIdLog {
    private HwIdLog() {
    }

    public static void info(String tag, String msg, boolean sensitive) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, boolean sensitive) {
        Log.e(tag, msg);
    }
}
