// Stand-in for com.garrador.utils.LogUtil (the partner's face-liveness SDK): the SDK's log,
// written only while the SDK's debug setting is on.
package com.garrador.utils;

import android.util.Log;

import com.garrador.data.ValueUtils;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        if (ValueUtils.isDebug()) {
            Log.i(tag, msg);
        }
    }
}
