package com.huawei.wallet.electroniccard.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.huawei.wallet.ui.idencard.camera.base.CameraConfigurationManager;
import com.huawei.wallet.ui.idencard.camera.base.CameraManager;

/**
 * The document capture screens' access to the shared back camera (CameraManager): open on
 * resume, preview, auto focus, torch, release on pause.
 */
public final class CameraUtil {
    private static final CameraUtil INSTANCE = new CameraUtil();

    private CameraUtil() {
    }

    public static void init(Context context) {
        CameraManager.init(context);
    }

    public static CameraUtil get() {
        return INSTANCE;
    }

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    private static CameraManager manager() {
        return CameraManager.get();
    }

    public CameraConfigurationManager getCameraConfigManager() {
        return manager() == null ? null : manager().getCameraConfigManager();
    }

    public Camera getCamera() {
        return manager() == null ? null : manager().getmCamera();
    }

    /** Opens the camera if needed and shows its preview on holder; false when no camera can be had. */
    public boolean resumeCapture(SurfaceHolder holder, Activity activity, boolean startPreview) {
        CameraManager.init(activity);
        if (!manager().resumeScanning(holder, activity)) {
            return false;
        }
        if (startPreview) {
            manager().startPreview();
        }
        return true;
    }

    public boolean openCamera(SurfaceHolder holder, Activity activity, boolean startPreview) {
        return resumeCapture(holder, activity, startPreview);
    }

    public void startPreview() {
        if (manager() != null) {
            manager().startPreview();
        }
    }

    public void stopPreview() {
        if (manager() != null) {
            manager().stopPreview();
        }
    }

    /** Stops the preview and releases the camera. */
    public void pauseCapture() {
        if (manager() != null) {
            manager().pauseScanning();
        }
    }

    public void endCapture() {
        pauseCapture();
    }

    public void releaseCamera() {
        pauseCapture();
    }

    public void closeCamera() {
        pauseCapture();
    }

    /** Focuses once; handler then gets message what (arg1 1 when focused, else 0). */
    public void requestAutoFocus(Handler handler, int what) {
        Camera camera = getCamera();
        if (camera == null || handler == null) {
            return;
        }
        try {
            camera.autoFocus((success, cam) -> handler.obtainMessage(what, success ? 1 : 0, 0).sendToTarget());
        } catch (RuntimeException e) {
            handler.obtainMessage(what, 0, 0).sendToTarget();
        }
    }

    public void setFlashOn(boolean isOn) {
        if (manager() != null) {
            manager().setFlashOn(isOn);
        }
    }

    public void setFlashLight(boolean isOn) {
        setFlashOn(isOn);
    }

    public void setLightOn(boolean isOn) {
        setFlashOn(isOn);
    }
}
