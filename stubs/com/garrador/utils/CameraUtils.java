// Stand-in for com.garrador.utils.CameraUtils (the partner's face-liveness SDK): opens the front
// camera (else the first one) on the preview surface and feeds its frames to a preview callback.
package com.garrador.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraUtils {
    private static Camera camera;
    private static boolean hasForbidden;
    private static MediaRecorder recorder;

    private CameraUtils() {
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void setHasForbidden(boolean forbidden) {
        hasForbidden = forbidden;
    }

    public static synchronized boolean openCamera(Context context, SurfaceHolder holder) throws IOException {
        stopCamera();
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return false;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        if (camera == null) {
            return false;
        }
        camera.setPreviewDisplay(holder);
        return true;
    }

    /** Starts the preview of the open camera; each frame goes to the callback. */
    public static synchronized void startPreView(Context context, Camera.PreviewCallback callback, Handler handler) {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /** Records the open camera and the microphone to an MP4 file at path, turned by rotation. */
    public static synchronized void startRecord(SurfaceHolder holder, String path, int rotation) {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoSize(640, 480);
        recorder.setOrientationHint(rotation);
        recorder.setOutputFile(path);
        recorder.setPreviewDisplay(holder.getSurface());
        try {
            recorder.prepare();
        } catch (IOException e) {
            stopRecord();
            throw new IllegalStateException(e);
        }
        recorder.start();
    }

    public static synchronized void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame was recorded: the file is unusable
            }
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    public static synchronized void stopCamera() {
        stopRecord();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
