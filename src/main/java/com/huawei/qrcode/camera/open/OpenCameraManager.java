package com.huawei.qrcode.camera.open;

import android.hardware.Camera;

import com.huawei.qrcode.util.LogX;

/** Builds the way the scanner opens a camera: the first back-facing camera, else camera 0. */
@SuppressWarnings("deprecation")
public final class OpenCameraManager {
    /** Opens a camera, or returns null when none can be opened. */
    public interface OpenCameraInterface {
        Camera open();
    }

    public OpenCameraInterface build() {
        return new OpenCameraInterface() {
            @Override
            public Camera open() {
                int count = Camera.getNumberOfCameras();
                if (count == 0) {
                    LogX.i("no camera to open.", false);
                    return null;
                }
                int index = 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < count; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        index = i;
                        break;
                    }
                }
                try {
                    return Camera.open(index);
                } catch (RuntimeException e) {
                    LogX.i("camera open failed.", false);
                    return null;
                }
            }
        };
    }
}
