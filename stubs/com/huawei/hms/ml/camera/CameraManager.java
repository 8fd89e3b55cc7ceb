/*
 * Stand-in for the ML kit's camera manager. The camera is a device that is not rebuilt here:
 * initCamera() fails with an IOException, so no preview, frame or photo is ever delivered and
 * the other calls do nothing.
 */
package com.huawei.hms.ml.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private final CameraConfig config;

    public CameraManager(Context context, CameraConfig config) {
        this.config = config;
    }

    public void initCamera(SurfaceHolder holder) throws IOException {
        throw new IOException("camera not available");
    }

    public void preSetCameraCallback() {
    }

    public void setFrameCallback(FrameCallback callback) {
    }

    public void setImageCallback(ImageCallback callback) {
    }

    public void setCameraSizeListener(CameraSizeListener listener) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void requestPreviewFrame() {
    }

    public void requestFocus(int delayMs) {
    }

    public int getCameraOrientation() {
        return config.orientation;
    }

    /** The preview size, null as no camera is open. */
    public Point getCameraSize() {
        return null;
    }

    public String getTorchStatus() {
        return "off";
    }

    public void setTorchStatus(String status) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public interface FrameCallback {
        void onFrame(byte[] frame);
    }

    public interface ImageCallback {
        void onImage(byte[] image);
    }

    public interface CameraSizeListener {
        void postPreviewSize(Point previewSize);
    }
}
