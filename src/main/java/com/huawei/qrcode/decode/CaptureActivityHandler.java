package com.huawei.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.huawei.qrcode.CaptureActivity;
import com.huawei.qrcode.R;
import com.huawei.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * Runs a live scan on the main thread: starts the preview, hands preview frames to the decode
 * thread one at a time, and passes a decoded code back to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    static final int DECODE = 1;

    static final int DECODE_SUCCEEDED = 2;

    static final int DECODE_FAILED = 3;

    static final int QUIT = 4;

    static final String BARCODE_BITMAP = "barcode_bitmap";

    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private static final long QUIT_WAIT_MS = 500L;

    private final CaptureActivity activity;

    private final CameraManager cameraManager;

    private final DecodeThread decodeThread;

    /** False once a code is decoded or the scan is stopped; no frame is requested then. */
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, cameraManager, decodeFormats, baseHints, characterSet);
        decodeThread.start();
        running = true;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.scanqrcode_sdk_restart_preview) {
            running = true;
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            running = false;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                barcode = bundle.getParcelable(BARCODE_BITMAP);
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            activity.handleDecode((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == DECODE_FAILED) {
            // Nothing found in that frame: ask for the next one.
            if (running) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            }
        }
    }

    /** Stops the preview and the decode thread; waits briefly for the thread to end. */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            Message.obtain(decodeHandler, QUIT).sendToTarget();
        }
        try {
            decodeThread.join(QUIT_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
