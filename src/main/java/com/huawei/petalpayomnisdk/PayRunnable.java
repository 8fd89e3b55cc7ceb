package com.huawei.petalpayomnisdk;

import android.os.Handler;
import android.os.Message;

/**
 * Fetches the launch info of an order from the wallet off the main thread and hands the PayState
 * (null on failure) to the handler under the given what.
 */
public final class PayRunnable implements Runnable {
    private final SdkInitializer initializer;

    private final Handler handler;

    private final int what;

    private final String order;

    public PayRunnable(SdkInitializer initializer, Handler handler, int what, String order) {
        this.initializer = initializer;
        this.handler = handler;
        this.what = what;
        this.order = order;
    }

    @Override
    public void run() {
        Message.obtain(handler, what, initializer.requestPayState(order)).sendToTarget();
    }
}
