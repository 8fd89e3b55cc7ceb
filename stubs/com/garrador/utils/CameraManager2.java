// Stand-in for com.garrador.utils.CameraManager2 (the partner's face-liveness SDK): the SDK's
// camera. The camera is a device that is not rebuilt: it never opens (openCamera gives -1) and
// shows no preview.
package com.garrador.utils;

import android.app.Activity;
import android.view.SurfaceHolder;

public final class CameraManager2 {
    private CameraManager2() {
    }

    public static int openCamera(Activity activity, boolean back, SurfaceHolder holder) {
        return -1;
    }

    public static void startPreview(Activity activity, SurfaceHolder holder) {
    }

    public static void stopPreview() {
    }

    public static void releaseCamera() {
    }

    public static void startRecord(SurfaceHolder holder, String videoPath, int rotation) {
    }

    public static void stopRecord() {
    }
}
