// Stand-in for com.garrador.data.ValueUtils (the partner's face-liveness SDK): the detection
// settings, at the SDK's defaults.
package com.garrador.data;

public final class ValueUtils {
    private static boolean debug;

    private ValueUtils() {
    }

    private static String selectActionsNum = "2";

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Frames kept to choose the best picture from. */
    public static int getMaxImgNum() {
        return 5;
    }

    /** Action codes in order: 9 blink, 7 open mouth, 1 shake, 2 nod. */
    public static String getActions() {
        return "9,7,1,2";
    }

    public static boolean isRandomable() {
        return true;
    }

    /** How many of the actions to ask for; "-1" asks for all. */
    public static String getSelectActionsNum() {
        return selectActionsNum;
    }

    public static void setSelectActionsNum(int num) {
        selectActionsNum = String.valueOf(num);
    }

    public static boolean isDistingguishReason() {
        return true;
    }

    public static boolean isAddRectable() {
        return false;
    }

    public static boolean isPgpSaveSdcard() {
        return false;
    }

    public static boolean isWaterable() {
        return false;
    }

    public static String getWaterTitle() {
        return null;
    }

    public static String getWaterPositions() {
        return null;
    }

    public static boolean isNeedRecord() {
        return false;
    }

    public static boolean isNeedCheck() {
        return true;
    }

    public static boolean isNeedGuide() {
        return true;
    }
}
