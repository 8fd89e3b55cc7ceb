// Stand-in for the system's HwLogEx: the vendor's big-data log goes to logcat on a plain device.
package com.huawei.android.util;

import android.util.Log;

public final class HwLogEx {
    private HwLogEx() {
    }

    public static int dubaid(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
