package dalravex.idcard;

import android.hardware.Camera;

/** The back camera of the scan page: opened once, its preview restarted after each picture. */
final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    private final CameraConfigurationManager configManager = new CameraConfigurationManager();
    private Camera camera;
    private boolean previewing;

    private CameraManager() {
    }

    static CameraManager get() {
        return INSTANCE;
    }

    CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /** Opens the back camera; false when it cannot be had. */
    synchronized boolean openDriver() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        configManager.initFromCameraParameters(camera);
        return true;
    }

    synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }
}
