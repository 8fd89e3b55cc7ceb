package com.huawei.wallet.ui.idencard.camera.base;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.List;

/**
 * The one back camera the capture screens share: opened on resume, released on pause. Preview
 * frames go one at a time to the handler that asks for them.
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";
    private static CameraManager cameraManager;
    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera mCamera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
    }

    public static synchronized void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public CameraConfigurationManager getCameraConfigManager() {
        return configManager;
    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * Opens and configures the camera if it is closed and shows its preview on holder. Returns
     * false when the camera cannot be had, leaving it closed.
     */
    public boolean resumeScanning(SurfaceHolder holder, Activity activity) {
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
                if (mCamera == null) {
                    LogC.e(TAG, "no back camera for " + activity.getLocalClassName(), false);
                    return false;
                }
                configManager.initFromCameraParameters(mCamera);
                configManager.setDesiredCameraParameters(mCamera);
            }
            mCamera.setPreviewDisplay(holder);
            return true;
        } catch (IOException | RuntimeException e) {
            LogC.e(TAG, "resumeScanning failed", e, false);
            pauseScanning();
            return false;
        }
    }

    public void startPreview() {
        if (mCamera != null && !previewing) {
            mCamera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && previewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public void pauseScanning() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame bytes as obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (mCamera != null && previewing) {
            previewCallback.setHandler(handler, what);
            mCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void setFlashOn(boolean isOn) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = isOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }
}
