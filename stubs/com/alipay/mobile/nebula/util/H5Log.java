// Stand-in for com.alipay.mobile.nebula.util.H5Log (the Nebula H5 container of the Alipay SDK, an
// engine that is not rebuilt): the container's logging, handed on to the platform log.
package com.alipay.mobile.nebula.util;

import android.util.Log;

public final class H5Log {
    private H5Log() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
