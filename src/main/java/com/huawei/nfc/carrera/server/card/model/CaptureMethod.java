/*
 * Keeps one static String, shared by the whole process, that starts as UNKNOWN. The use methods
 * overwrite it with NFC, CAMERA or MANUAL, and reset or useUnknown set it back to UNKNOWN. The
 * field is public and not synchronized, so direct writes skip these methods and the last write
 * from any thread wins.
 */
package com.huawei.nfc.carrera.server.card.model;

/**
 * 工具类，用于记录当前卡操作的渠道
 */
public final class CaptureMethod {
    public static final String NFC = "nfc";

    public static final String CAMERA = "camera";

    public static final String MANUAL = "manual";

    public static final String UNKNOWN = "unknow";

    public static String currentMethod = UNKNOWN;

    public static String getCurrentMethod() {
        return currentMethod;
    }

    public static void useNfc() {
        currentMethod = NFC;
    }

    public static void useCamera() {
        currentMethod = CAMERA;
    }

    public static void useManual() {
        currentMethod = MANUAL;
    }

    /**
     * Static no-argument overload of the instance setCameraMode(String): this one changes the
     * shared static value, while the other only stores cameraMode on its instance.
     */
    public static void setCameraMode() {
        useCamera();
    }

    public static String getCaptureMethod() {
        return getCurrentMethod();
    }

    public static void reset() {
        useUnknown();
    }

    public static void useUnknown() {
        currentMethod = UNKNOWN;
    }

    private String cameraMode;

    public void setCameraMode(String cameraMode) {
        this.cameraMode = cameraMode;
    }
    /**
     * getDefault returns this field, which nothing in this class assigns.
     */
    private String defaultValue;

    public String getDefault() {
        return this.defaultValue;
    }
}
