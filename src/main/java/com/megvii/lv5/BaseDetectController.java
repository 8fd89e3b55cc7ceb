package com.megvii.lv5;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import java.util.HashMap;

/**
 * Receives the end of a detection. isDetecting is shared by all controllers: one detection runs
 * at a time.
 */
public abstract class BaseDetectController {
    public static volatile boolean isDetecting;

    public abstract void onDetectFinish(int type, String message, String data, MegliveLocalFileInfo info,
        byte[] megliveImageFileInfoBytes, HashMap<String, byte[]> stMap);

    public abstract void onDetectResult(FaceDetectResultType faceDetectResultType, String data,
        MegliveLocalFileInfo info, byte[] megliveImageFileInfoBytes, HashMap<String, byte[]> stMap);
}
