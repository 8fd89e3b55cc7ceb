package com.megvii.lv5;

/**
 * Results a detection reports to the host, with the codes the host sees (getOutsideCode).
 */
public enum FaceDetectResultType {
    LIVENESS_FINISH(1000, "LIVENESS_FINISH"),
    USER_CANCEL(1011, "USER_CANCEL"),
    DEVICE_NOT_SUPPORT(1013, "DEVICE_NOT_SUPPORT"),
    LIVENESS_FAILURE(1016, "LIVENESS_FAILURE"),
    GO_TO_BACKGROUND(1017, "GO_TO_BACKGROUND"),
    LIVENESS_TIME_OUT(1018, "LIVENESS_TIME_OUT"),
    // A start asked for again while a detection runs; the number is this build's own.
    REQUEST_FREQUENTLY(1019, "REQUEST_FREQUENTLY");

    private final int outsideCode;
    private final String message;

    FaceDetectResultType(int outsideCode, String message) {
        this.outsideCode = outsideCode;
        this.message = message;
    }

    public int getOutsideCode() {
        return outsideCode;
    }

    public String getMessage() {
        return message;
    }
}
