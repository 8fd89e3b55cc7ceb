/*
 * Opens, configures and releases a legacy android.hardware.Camera kept in one shared static field.
 * openCamera picks a back or front camera by preference and falls back to the other facing. It
 * opens the camera, sets the display rotation from getPreviewOrientation and requests a 640x480
 * preview. startPreview then attaches a surface and a frame callback, and release tears everything
 * down. setPreviewSize and startPreview act on the static field, so openCamera must have succeeded
 * before they are called.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class CameraUtils {
    /**
     * This is null while no camera is open. openCamera sets it and release clears it.
     */
    public static Camera camera;

    /**
     * The frame callback is cleared and the preview stopped before the camera is released. The
     * field is then nulled, so a second call does nothing.
     */
    public static void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none.
     */
    public static int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Log.i("CameraUtils", "cameraIndex = " + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * The context must be an Activity, because the cast throws otherwise. The display rotation is
     * turned into degrees, and any unrecognised rotation leaves 0. That angle is combined with the
     * sensor's mounting orientation in one of two ways, depending on the camera's facing.
     */
    public static int getPreviewOrientation(Context context, int cameraId) {
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int previousOrientation = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so the sum is negated. For example, a sensor
            // at 270 with a display at 90 gives (360 - 0) % 360 = 0.
            previousOrientation = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else  // back-facing
        {
            // Adding 360 keeps the value non-negative before the modulo. For example, a sensor at
            // 90 with a display at 270 gives (90 - 270 + 360) % 360 = 180.
            previousOrientation = (info.orientation - degrees + 360) % 360;
        }
        return previousOrientation;
    }

    public static int findBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Log.i("CameraUtils", "cameraIndex = " + i);
                return i;
            }
        }

        return -1;
    }

    /**
     * Applies the mirrored formula to any camera, whatever its facing. For example, a sensor at 90
     * with a display at 0 gives (360 - 90) % 360 = 270.
     */
    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Log.i("CameraUtils", "cameraInfo = " + info.orientation + "degree = " + degrees);
        int result;
        result = (info.orientation + degrees) % 360;
        result = (360 - result) % 360;  // compensate the mirror
        return result;
    }

    /**
     * Returns the opened camera id on success. It returns -1 when no camera of either facing
     * exists, and -2 when opening or configuring threw, in which case release closes whatever was
     * opened.
     */
    public static int openCamera(Context context, boolean firstBackCamera) {
        int cameraId;
        if (firstBackCamera) {
            cameraId = findBackCameraId();
            if (cameraId == -1)
                cameraId = findFrontCameraId();
        } else {
            cameraId = findFrontCameraId();
            if (cameraId == -1)
                cameraId = findBackCameraId();
        }

        if (cameraId == -1)
            return cameraId;

        try {
            camera = Camera.open(cameraId);
            int orientation = getPreviewOrientation(context, cameraId);
            camera.setDisplayOrientation(orientation);
            // The camera may reject these parameters with a RuntimeException, which the catch
            // below turns into the -2 result.
            setPreviewSize(640, 480);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            cameraId = -2;
        }
        Log.i("CameraUtils", "cameraId = " + cameraId);
        return cameraId;
    }

    /**
     * Needs an open camera. Every supported size is logged, but the desired size is requested even
     * when it is not in that list. Continuous video focus is turned on only when the camera
     * supports it.
     */
    public static void setPreviewSize(int desiredWidth, int desiredHeight) throws RuntimeException {
        Camera.Parameters parameters = camera.getParameters();
        for (Camera.Size psize : parameters.getSupportedPreviewSizes()) {
            Logger2.info("CameraUtils", "support preview size: " + psize.width + "x" + psize.height);
        }
        parameters.setPreviewSize(desiredWidth, desiredHeight);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        camera.setParameters(parameters);
    }

    /**
     * Does nothing while no camera is open. A failure is only printed, and the preview then stays
     * stopped.
     */
    public static void startPreview(Camera.PreviewCallback previewCallback, SurfaceHolder surfaceHolder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
