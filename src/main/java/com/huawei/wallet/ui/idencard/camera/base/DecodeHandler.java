package com.huawei.wallet.ui.idencard.camera.base;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the decode thread: decodes each preview frame it is sent and answers the activity's
 * handler with DECODE_SUCCEEDED (the card as obj) or DECODE_FAILED, the start time under
 * DecodeThread.BEGIN_TIME.
 */
public abstract class DecodeHandler extends Handler {
    private final BaseCaptureActivity activity;
    private boolean running = true;

    public DecodeHandler(BaseCaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    /**
     * Returns the card found in the NV21 frame, or null when there is none.
     */
    protected abstract Object decode(byte[] data, int width, int height);

    public BaseCaptureActivity getActivity() {
        return activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == BaseCaptureActivityHandler.QUIT) {
            running = false;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
            return;
        }
        if (message.what != BaseCaptureActivityHandler.DECODE) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        Point size = CameraManager.get().getCameraConfigManager().getCameraResolution();
        Object result = (message.obj instanceof byte[] && size != null) ? decode((byte[]) message.obj, size.x, size.y) : null;
        Handler target = activity.getHandler();
        if (target == null) {
            return;
        }
        Message reply = Message.obtain(target, result != null ? BaseCaptureActivityHandler.DECODE_SUCCEEDED
            : BaseCaptureActivityHandler.DECODE_FAILED, result);
        Bundle bundle = new Bundle();
        bundle.putLong(DecodeThread.BEGIN_TIME, beginTime);
        reply.setData(bundle);
        reply.sendToTarget();
    }
}
