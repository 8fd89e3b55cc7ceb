package com.huawei.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

/**
 * The scanner's camera settings: the screen size, the preview size closest to the screen's
 * shape and size, auto focus (unless in safe mode) and the torch.
 */
@SuppressWarnings("deprecation")
final class CameraConfigurationManager {
    private final Context context;

    private Point screenResolution;

    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Reads the screen size again (portrait and landscape differ). */
    Point getScreenSize() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);
        screenResolution = size;
        return size;
    }

    void initFromCameraParameters(Camera camera) {
        if (screenResolution == null) {
            getScreenSize();
        }
        cameraResolution = findBestPreviewSize(camera.getParameters());
    }

    private Point findBestPreviewSize(Camera.Parameters parameters) {
        // The camera's sizes are landscape; compare with the screen's long side first.
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        double screenRatio = (double) longSide / shortSide;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                double score = Math.abs(ratio - screenRatio) * 10000 + Math.abs(size.width * size.height
                        - longSide * shortSide) / 1000.0;
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        if (best == null) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        return new Point(best.width, best.height);
    }

    void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (!safeMode && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }

    void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Whether the torch (or flash) is on. */
    boolean getTorchState(Camera camera) {
        if (camera == null) {
            return false;
        }
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_ON.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
