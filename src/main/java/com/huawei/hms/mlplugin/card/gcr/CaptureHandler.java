package com.huawei.hms.mlplugin.card.gcr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.lang.ref.WeakReference;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public class CaptureHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the activity alive; get() may return null once it
     * is gone.
     */
    private final WeakReference<Context> contextRef;
    private final CameraManager cameraManager;

    private DecodeThread2 decodeThread;
    private CameraConfig2 cameraConfig;

    /**
     * CaptureHandler Constructor
     * @param cameraManager The CameraManager we will need to grab the current camera
     */
    public CaptureHandler(Context context, CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        this.contextRef = new WeakReference<>(context);
        this.cameraConfig = new CameraConfig2(context, cameraManager);
    }

    /**
     * Start decode thread.
     */
    public void start() {
        // The context must be an Activity here, and a CaptureActivity in handleMessage, or the
        // casts fail.
        Activity context = (Activity) contextRef.get();
        this.decodeThread = new DecodeThread2(context, this);
        this.decodeThread.setCameraConfig(cameraConfig);

        // The decode thread is started before the camera callbacks are installed, so the frames
        // and photos they hand over have a running thread.
        this.decodeThread.start();

        this.cameraManager.setFrameCallback(new PreviewCallback2(this.decodeThread));
        this.cameraManager.setImageCallback(new PhotoCallback(this.decodeThread));

        // Starting the preview (if we are restarting, it will need to be done here)
        restartPreview();
    }

    /**
     * Stop decode thread.
     */
    public void quit() {
        // Preview stops first so no new frames are queued while the decode thread shuts down.
        this.cameraManager.stopPreview();

        Message quit = Message.obtain(this.decodeThread.getHandler(), R.id.mlkit_gcr_quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second.
            this.decodeThread.join(500L);
        } catch (InterruptedException e) {
            SmartLog.e("MLGcrPlugin", "CaptureActivityHandler::quitSynchronously InterruptedException occur");
        }

        // Drops decode results posted before the thread stopped, so none reach the activity after
        // quit.
        this.removeMessages(R.id.mlkit_gcr_decode_succeeded);
        this.removeMessages(R.id.mlkit_gcr_decode_failed);
        this.removeMessages(R.id.mlkit_gcr_rec_failed);
    }

    /**
     * Request camera manager to focus, with a time.
     */
    public void requestFocus() {
        this.cameraManager.requestFocus(1000);
    }

    /**
     * Start the camera and preview frame.
     */
    public void restartPreview() {
        this.cameraManager.startPreview();

        this.cameraManager.requestPreviewFrame();

        this.requestFocus();
    }

    @Override
    public void handleMessage(Message message) {
        CaptureActivity captureActivity = (CaptureActivity) contextRef.get();
        int id = message.what;
        if (id == R.id.mlkit_gcr_decode_succeeded) {
            MLGcrCaptureResult result = (MLGcrCaptureResult) message.obj;
            if (captureActivity != null) {
                captureActivity.handleDecodeResult(result);
            }
        } else if (id == R.id.mlkit_gcr_decode_failed) {
            // A failed decode only asks for the next preview frame, so scanning continues.
            this.cameraManager.requestPreviewFrame();
        } else if (id == R.id.mlkit_gcr_rec_failed) {
            if (captureActivity != null) {
                captureActivity.handleCardFailure((Bitmap) message.obj);
            }
        } else {
            SmartLog.w("MLGcrPlugin", "CaptureActivityHandler::handleMessage unknown message");
        }
    }
}
