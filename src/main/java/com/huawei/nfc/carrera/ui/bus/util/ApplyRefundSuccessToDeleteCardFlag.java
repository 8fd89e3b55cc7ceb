package com.huawei.nfc.carrera.ui.bus.util;

/**
 * Marks the transport card being deleted after a successful refund, so the card lists show the
 * delete text for that issuer instead of its status.
 */
public final class ApplyRefundSuccessToDeleteCardFlag {
    private static volatile boolean isDeleteFlag;

    private static volatile String issuerId;

    private static volatile String aid;

    private ApplyRefundSuccessToDeleteCardFlag() {
    }

    public static void setFlag(boolean flag) {
        isDeleteFlag = flag;
    }

    public static void setDeleteFlag(boolean flag) {
        setFlag(flag);
    }

    public static void setDeleteCardFlag(boolean flag) {
        setFlag(flag);
    }

    public static boolean isFlagSet() {
        return isDeleteFlag;
    }

    public static boolean isApplied() {
        return isFlagSet();
    }

    public static String getIssuerId() {
        return issuerId;
    }

    public static void setIssuerId(String id) {
        issuerId = id;
    }

    public static void setAid(String cardAid) {
        aid = cardAid;
    }
}
