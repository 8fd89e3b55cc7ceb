package com.huawei.pay.net.task;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for a pay screen's network replies: once countDown has been called for each expected
 * reply the handler gets doneWhat; if they do not all arrive within the timeout it gets
 * timeoutWhat.
 */
public class NetworkTask extends Thread {
    private static final long TIMEOUT_MS = 30000L;

    private final Handler handler;

    private final CountDownLatch latch;

    private final int doneWhat;

    private final int timeoutWhat;

    public NetworkTask(Handler handler, int count, int doneWhat, int timeoutWhat) {
        this.handler = handler;
        this.latch = new CountDownLatch(Math.max(count, 0));
        this.doneWhat = doneWhat;
        this.timeoutWhat = timeoutWhat;
    }

    /** One expected reply has arrived. */
    public void countDown() {
        latch.countDown();
    }

    @Override
    public void run() {
        boolean done;
        try {
            done = latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(done ? doneWhat : timeoutWhat);
        }
    }
}
