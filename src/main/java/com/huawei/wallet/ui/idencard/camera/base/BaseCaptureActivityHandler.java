package com.huawei.wallet.ui.idencard.camera.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The capture screen's side of decoding: starts the decode thread and the preview, asks for one
 * frame at a time until a card is found, and hands the card to the activity.
 */
public abstract class BaseCaptureActivityHandler extends Handler {
    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int QUIT = 4;
    private static final String TAG = "BaseCaptureActivityHandler";
    private final BaseCaptureActivity activity;
    private final DecodeThread decodeThread;
    private boolean running = true;

    public BaseCaptureActivityHandler(BaseCaptureActivity captureActivity) {
        super(Looper.getMainLooper());
        this.activity = captureActivity;
        this.decodeThread = instanceDecodeThread(captureActivity);
        this.decodeThread.start();
        CameraManager.get().startPreview();
        requestNextFrame();
    }

    public abstract DecodeThread instanceDecodeThread(BaseCaptureActivity captureActivity);

    private void requestNextFrame() {
        if (running) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            activity.onCardDetected(message.obj, message.getData().getLong(DecodeThread.BEGIN_TIME));
            if (!activity.isFinishing()) {
                requestNextFrame();
            }
        } else if (message.what == DECODE_FAILED) {
            requestNextFrame();
        }
    }

    /**
     * Stops the preview and the decode thread; waits at most half a second for the thread.
     */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            LogC.e(TAG, "quitSynchronously interrupted", false);
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
