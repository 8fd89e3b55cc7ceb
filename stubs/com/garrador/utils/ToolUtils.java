// Stand-in for com.garrador.utils.ToolUtils (the partner's face-liveness SDK): the cameras the
// device has, and the launch settings.
package com.garrador.utils;

import android.hardware.Camera;
import android.os.Bundle;

import com.garrador.data.ValueUtils;

public final class ToolUtils {
    private static final ToolUtils INSTANCE = new ToolUtils();

    private ToolUtils() {
    }

    public static ToolUtils getInstance() {
        return INSTANCE;
    }

    /** Takes the number of actions to ask for from the launch settings. */
    public void setAnctionNom(Bundle settings, int num) {
        ValueUtils.setSelectActionsNum(num);
    }

    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
