/*
 * Returns the fully qualified class names of the face recognition manager and of its nested
 * callback. It chooses the com.hihonor or com.huawei package by RomVersionUtil.isNewHonorApi(), so
 * callers can load either class by reflection.
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;

public class FaceRecognizeManagerReflectUtil {
    public static final String TAG = "FaceRecognizeManagerReflectUtil";

    /**
     * getFaceRecognizeCallbackReflectName
     *
     * @return FaceRecognizeCallback
     */
    public static String getFaceRecognizeCallbackReflectName() {
        LogC.info(TAG, "[" + TAG + "][getFaceRecognizeCallbackReflectName][in]");
        // Both branches below assign a name, so this empty default is never returned.
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getFaceRecognizeCallbackReflectName][isry]");
            // The $ separator is the binary-name form of a nested class, which reflective class
            // loading expects; a dot in its place would not resolve.
            reflectName = "com.hihonor.android.facerecognition.FaceRecognizeManager$FaceRecognizeCallback";
        } else {
            reflectName = "com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeCallback";
        }
        return reflectName;
    }

    /**
     * getReflectName
     *
     * @return FaceRecognizeManager
     */
    public static String getReflectName() {
        LogC.info(TAG, "[getReflectName][in]");
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getReflectName][isry]");
            reflectName = "com.hihonor.android.facerecognition.FaceRecognizeManager";
        } else {
            reflectName = "com.huawei.facerecognition.FaceRecognizeManager";
        }
        return reflectName;
    }
}
