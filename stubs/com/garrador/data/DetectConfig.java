// Stand-in for com.garrador.data.DetectConfig (the partner's face-liveness SDK): the detection
// settings, at the SDK's defaults.
package com.garrador.data;

public final class DetectConfig {
    private DetectConfig() {
    }

    public static int getProcessMaxFrames() {
        return 5;
    }

    public static float getMaxEyeDis() {
        return 200f;
    }

    public static int getActionParam1() {
        return 0;
    }

    public static int getActionParam2() {
        return 0;
    }

    public static int getActionParam3() {
        return 0;
    }

    public static int getActionParam4() {
        return 0;
    }

    public static int getNoFaceMaxCount() {
        return 30;
    }

    public static boolean isNoFaceEnabled() {
        return true;
    }

    public static int getMultiFaceMaxCount() {
        return 30;
    }

    public static boolean isMultiFaceEnabled() {
        return true;
    }

    public static float getMinBrightMean() {
        return 60f;
    }

    public static float getMaxDarkRatio() {
        return 0.3f;
    }

    public static float getMaxBrightMean() {
        return 220f;
    }

    public static float getMaxOverRatio() {
        return 0.3f;
    }

    public static int getGuidePassCount() {
        return 3;
    }

    public static boolean isCutImage() {
        return false;
    }

    public static boolean isDebugSaveImage() {
        return false;
    }

    public static int getPicturePoolSize() {
        return 3;
    }

    public static String getActions() {
        return "1,2,3,4";
    }

    public static boolean isRandomActions() {
        return true;
    }

    public static String getSelectActionsNum() {
        return "2";
    }

    public static boolean isShowDetailedReason() {
        return false;
    }

    public static boolean isQualityCheckOnly() {
        return false;
    }

    public static boolean isHoldOnPass() {
        return false;
    }

    public static boolean isAddWatermark() {
        return false;
    }

    public static String getWatermarkText() {
        return null;
    }

    public static String getWatermarkParams() {
        return null;
    }

    public static boolean isCompressImage() {
        return true;
    }

    public static boolean isSaveImage() {
        return false;
    }

    public static int getProgressInterval() {
        return 100;
    }
}
