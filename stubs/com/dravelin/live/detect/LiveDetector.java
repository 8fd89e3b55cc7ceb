// Stand-in for com.dravelin.live.detect.LiveDetector (the partner's face-liveness SDK): the
// liveness engine is not rebuilt. Activation needs the partner's licence, which is not here, so
// activate always refuses; the detector finds no face and calls no listener.
package com.dravelin.live.detect;

import android.content.Context;

import com.dravelin.facedetectv1small.FaceDetect;

public class LiveDetector {
    /** Activation result when the licence is refused. */
    public static final int ACTIVATE_REFUSED = -1;

    public interface FaceChangeListener {
        void onFaceChanged();
    }

    public interface DarkListener {
        void onTooDark();
    }

    public interface NoFaceListener {
    }

    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    public interface FaceDetectedListener {
        void onFaceDetected();
    }

    public interface ShakeListener {
        void onShake();
    }

    public static int activate(Context context, int[] actionList) {
        return ACTIVATE_REFUSED;
    }

    public static void setActions(int[] actionList) {
    }

    public static void setActionEnabled(boolean enabled) {
    }

    public static void setDetectEnabled(boolean enabled) {
    }

    public static void setDetectListener(DetectListener listener) {
    }

    public static void processFrame(byte[] frame, DetectListener listener) {
    }

    /** Finds no face: null. */
    public static FaceDetect.FaceResult detectFace(FaceDetect.FaceRect box, byte[] frame, boolean best) {
        return null;
    }

    public static void reset() {
    }

    public void setFaceChangeListener(FaceChangeListener listener) {
    }

    public void setDarkListener(DarkListener listener) {
    }

    public void setNoFaceListener(NoFaceListener listener) {
    }

    public void setPlayCompleteListener(PlayCompleteListener listener) {
    }

    public void setFaceDetectedListener(FaceDetectedListener listener) {
    }

    public void setShakeListener(ShakeListener listener) {
    }
}
