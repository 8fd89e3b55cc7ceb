package com.megvii.lv5;

import android.content.Context;

/**
 * Loader of the detection engine, run by the loading screen. It loads the engine's native
 * libraries; without them the device cannot detect and the start ends with DEVICE_NOT_SUPPORT.
 * Otherwise the configuration is asked for (when a handler is given) and the loaded callback runs.
 */
public final class KEY_FLAG {
    /** Set once the engine's libraries are loaded. */
    public static volatile boolean enabled;

    public static final class Holder {
        public static final KEY_FLAG instance = new KEY_FLAG();

        private Holder() {
        }
    }

    /** Told that the start ended before detection (with the host's result code). */
    public interface PreDetectCallback {
        void onPreDetectFinish(int code, String message);
    }

    /** Told that the engine is ready, so detection may begin. */
    public interface LoadedCallback {
        void onLoaded();
    }

    private KEY_FLAG() {
    }

    public void start(Context context, DetectParams params, PreDetectCallback preDetectCallback,
        LoadedCallback loadedCallback, ConfigRequestHandler configRequestHandler) {
        if (!loadEngine()) {
            if (preDetectCallback != null) {
                preDetectCallback.onPreDetectFinish(FaceDetectResultType.DEVICE_NOT_SUPPORT.getOutsideCode(),
                    FaceDetectResultType.DEVICE_NOT_SUPPORT.getMessage());
            }
            return;
        }
        BaseDetectController.isDetecting = true;
        if (configRequestHandler != null) {
            configRequestHandler.requestConfig(params == null ? null : params.bizToken,
                new DetectManager.ConfigFinishHandler());
        }
        if (loadedCallback != null) {
            loadedCallback.onLoaded();
        }
    }

    private static boolean loadEngine() {
        if (enabled) {
            return true;
        }
        try {
            System.loadLibrary("megface_v5");
            System.loadLibrary("faceidlivenessv5");
            enabled = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            enabled = false;
        }
        return enabled;
    }
}
