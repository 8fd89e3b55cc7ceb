package com.huawei.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.huawei.qrcode.util.LogX;

/** Keeps the camera focusing while the scanner runs: one auto focus every two seconds. */
@SuppressWarnings("deprecation")
final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final long FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;

    private final boolean useAutoFocus;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean stopped;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        this.useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        start();
    }

    synchronized void start() {
        stopped = false;
        focus();
    }

    private synchronized void focus() {
        if (stopped || !useAutoFocus) {
            return;
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            LogX.i("auto focus failed.", false);
            handler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) {
            handler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
        }
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                LogX.i("cancel auto focus failed.", false);
            }
        }
    }
}
