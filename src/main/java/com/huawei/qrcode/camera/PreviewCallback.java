package com.huawei.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/** Hands one preview frame to the decoder's handler (message, preview width, height, the frame). */
@SuppressWarnings("deprecation")
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;

    private Handler previewHandler;

    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        Handler handler = previewHandler;
        if (cameraResolution != null && handler != null) {
            handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
