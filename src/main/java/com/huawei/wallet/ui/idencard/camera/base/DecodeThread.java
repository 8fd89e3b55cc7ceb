/*
 * Runs a Looper thread whose Handler comes from the subclass hook. run() prepares the Looper,
 * builds the handler, releases the one-count latch and loops, while getHandler() lets other
 * threads wait until that handler exists.
 */
package com.huawei.wallet.ui.idencard.camera.base;

import android.os.Handler;
import android.os.Looper;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.CountDownLatch;

public abstract class DecodeThread extends Thread {
    public static final String BEGIN_TIME = "beginTime";
    private final BaseCaptureActivity activity;
    private Handler handler;
    private final CountDownLatch latch;

    protected abstract DecodeHandler instanceDecodeHandler(BaseCaptureActivity baseCaptureActivity);

    public DecodeThread(BaseCaptureActivity captureActivity) {
        super("DecodeThread");
        this.activity = captureActivity;
        this.latch = new CountDownLatch(1);
    }

    public Handler getHandler() {
        try {
            // Blocks until run() counts down, so calling this before start() waits until
            // interrupted.
            this.latch.await();
        } catch (InterruptedException e) {
            LogC.e("DecodeThread", "occur InterruptedException", false);
        }
        // After an interrupt this can still be null.
        return this.handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.handler = instanceDecodeHandler(this.activity);
        this.latch.countDown();
        Looper.loop();
    }
}
