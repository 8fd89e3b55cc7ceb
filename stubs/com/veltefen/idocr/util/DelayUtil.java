// Stand-in for com.veltefen.idocr.util.DelayUtil (the partner's eID server probe, a service that is
// not rebuilt): the server is not reachable, so the delay message carries 0.
package com.veltefen.idocr.util;

import android.os.Handler;

public final class DelayUtil {
    public static final int MSG_DELAY_TIME = 40000004;

    private DelayUtil() {
    }

    public static void getDelayTime(Handler handler, int times, String host, int port) {
        if (handler != null) {
            handler.obtainMessage(MSG_DELAY_TIME, 0, 0).sendToTarget();
        }
    }
}
