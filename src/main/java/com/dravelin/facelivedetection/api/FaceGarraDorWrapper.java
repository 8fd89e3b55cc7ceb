package com.dravelin.facelivedetection.api;

import android.graphics.PointF;

import com.dravelin.FaceSDK.FaceGarraDor;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.GarraDor;

/**
 * Java side of the native liveness engine (FaceGarraDor). It keeps the frame size and the current
 * action method and hands each frame to the engine; a frame the engine cannot process is reported
 * as GarraDorError with no face.
 */
public class FaceGarraDorWrapper {
    public static class GarraDorParamStruct {
        public int imageWidth;
        public int imageHeight;
        public int ProcessMaxFrames;
        public float MaxEyeDis;
    }

    public static class RetValueFromAlgo {
        public int movementLiveState = GarraDor.THIDMovementLiveState.NoFace;
        public int faceNum;
    }

    private GarraDorParamStruct param;
    private int[] method = new int[0];
    private boolean initialized;

    /** Returns 0 once the engine holds the frame size and the first action, else -1. */
    public int garraDorInit(GarraDorParamStruct param, int[] method) {
        if (param == null || method == null || method.length == 0) {
            return -1;
        }
        this.param = param;
        this.method = method.clone();
        initialized = true;
        return 0;
    }

    public void garraDorResetMethod(int[] method) {
        if (method != null) {
            this.method = method.clone();
        }
    }

    public void garraDorSetMethod(int[] method) {
        garraDorResetMethod(method);
    }

    public void garraDorUninit() {
        initialized = false;
        param = null;
    }

    /** Runs the engine on one frame; the result state goes to ret. rects and points are left as they are. */
    public void liveDetecting(byte[] image, RetValueFromAlgo ret, FaceDetect.THIDFaceRect[] rects, PointF[] points) {
        if (ret == null) {
            return;
        }
        int expected = param == null ? 0 : param.imageWidth * param.imageHeight;
        if (!initialized || image == null || image.length < expected) {
            ret.movementLiveState = GarraDor.THIDMovementLiveState.GarraDorError;
            ret.faceNum = 0;
            return;
        }
        int state = FaceGarraDor.jniGarraDorProcess(image, method);
        if (state < 0) {
            ret.movementLiveState = GarraDor.THIDMovementLiveState.GarraDorError;
            ret.faceNum = 0;
        } else {
            ret.movementLiveState = state;
            ret.faceNum = state == GarraDor.THIDMovementLiveState.NoFace ? 0 : 1;
        }
    }
}
