package com.megvii.lv5;

import android.content.Context;

import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;

/** The standard-mode detection under way: its host, configuration, token and listener. */
public class DetectSession {
    public Context context;
    public MegLiveDetectConfig config;
    public String bizToken;
    public MegLiveDetectListener listener;

    public static final class Holder {
        public static final DetectSession instance = new DetectSession();

        private Holder() {
        }
    }

    /** The start ended before detection; the listener is told with the business token. */
    public void onPreDetectResult(int code) {
        MegLiveDetectListener current = listener;
        if (code != FaceDetectResultType.LIVENESS_FINISH.getOutsideCode()) {
            listener = null;
            BaseDetectController.isDetecting = false;
        }
        if (current != null) {
            current.onPreDetectFinish(code, bizToken);
        }
    }

    /** The detection ended; the listener is told once and the session closes. */
    public void onResult(int code, String message) {
        MegLiveDetectListener current = listener;
        listener = null;
        BaseDetectController.isDetecting = false;
        if (current != null) {
            current.onDetectFinish(code, message, bizToken);
        }
    }
}
