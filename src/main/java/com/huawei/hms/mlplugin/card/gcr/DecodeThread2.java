/*
 * Owns the decode thread: run prepares a looper, builds the DecodeHandler on it and then loops,
 * while getHandler blocks other threads on a latch until that handler exists. setCameraConfig must
 * be called before start, because run hands the current cameraConfig to the handler.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.util.concurrent.CountDownLatch;

public class DecodeThread2 extends Thread {
    private final Context context;
    private Handler handler;
    private final CountDownLatch handlerReady;
    private final Handler resultHandler;
    private CameraConfig2 cameraConfig;

    public void setCameraConfig(CameraConfig2 cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // After an interrupt the wait ends early, so the returned handler may still be null.
            SmartLog.e("DecodeThread", StringBuilderHelper.newBuilder("failed to get handler:").append(e.getMessage()).toString());
        }
        return handler;
    }

    public DecodeThread2(Context context, Handler resultHandler) {
		this.resultHandler = resultHandler;
        this.context = context;
        this.handlerReady = new CountDownLatch(1);
    }

    @Override
    public void run() {
        Looper.prepare();
        this.handler = new DecodeHandler(context , resultHandler ,cameraConfig);
        handlerReady.countDown();
        Looper.loop();
    }
}
