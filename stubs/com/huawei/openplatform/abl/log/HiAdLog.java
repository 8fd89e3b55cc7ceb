/*
 * Stand-in for the ad SDK's logger: writes to android.util.Log.
 */
package com.huawei.openplatform.abl.log;

import android.util.Log;

public final class HiAdLog {
    private HiAdLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
