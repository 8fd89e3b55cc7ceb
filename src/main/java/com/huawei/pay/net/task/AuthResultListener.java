package com.huawei.pay.net.task;

// Stand-in for the Petal (Huawei points) API call: no Petal server is reachable here, so every
// call answers "not available" (failWhat with "-1", and the callback with no reply).

import android.os.Handler;

import com.huawei.pay.model.DiscountAdapter;
import com.huawei.pay.util.PayLog;

/**
 * Runs one Petal API call off the main thread; its answer reaches the handler as successWhat (the
 * reply) or failWhat (the return code), and the callback.
 */
public class AuthResultListener extends Thread {
    /** Hears a Petal API call's answer. */
    public interface Callback {
        void onResult(boolean success, String response);
    }

    private final DiscountAdapter request;

    private final Handler handler;

    private final int successWhat;

    private final int failWhat;

    private final Callback callback;

    public AuthResultListener(DiscountAdapter request, Handler handler, int successWhat, int failWhat,
            Callback callback) {
        this.request = request;
        this.handler = handler;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayLog.info("Petal API not available: " + (request == null ? "" : request.apiMethod)
                + ", success code " + successWhat, false);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(failWhat, "-1"));
        }
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
