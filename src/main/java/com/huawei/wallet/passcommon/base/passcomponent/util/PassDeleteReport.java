/*
 * Sends pass deletion events to PassUtil.reportPassEvent, each with an event id, a short
 * description and a detail string from buildPassLogInfo. The class holds only static members, and
 * each report method picks the id and message from its success flag.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

public abstract class PassDeleteReport {
    public static final String EVENT_ID_DELETE = "WalletKitApp_014003";
    public static final String EVENT_ID_GEOFENCE_DELETE = "WalletKitApp_071002";
    public static final String EVENT_ID_PASS_DELETE = "WalletKitApp_014001";
    public static final String EVENT_ID_UNREGIST_FAILED = "WalletKitApp_014001001";
    /**
     * Shares its value with EVENT_ID_PASS_DELETE, so user confirmations and pass deletions arrive
     * under one event id.
     */
    public static final String EVENT_ID_USER_CONFIRM = "WalletKitApp_014001";

    public static String buildPassLogInfo(String passType, String passId) {
        StringBuilder sb = new StringBuilder();
        sb.append("passType:");
        sb.append(passType);
        sb.append(", passId:");
        sb.append(PassUtil.maskMiddle(passId));
        // For a type t and an id abc, the result is passType:t, passId: followed by whatever
        // PassUtil.maskMiddle returns for abc; the raw id is never placed in the string directly.
        return sb.toString();
    }

    public static void reportUserConfirmDelete(String passType, String passId) {
        PassUtil.reportPassEvent(EVENT_ID_PASS_DELETE, "user confirm to delete", buildPassLogInfo(passType, passId));
    }

    public static void reportDeleteResult(String passType, String passId, boolean success) {
        // Success and failure share EVENT_ID_DELETE and differ only in the message.
        if (success) {
            PassUtil.reportPassEvent(EVENT_ID_DELETE, "delete success", buildPassLogInfo(passType, passId));
        } else {
            PassUtil.reportPassEvent(EVENT_ID_DELETE, "delete failed", buildPassLogInfo(passType, passId));
        }
    }

    public static void reportGeofenceDeleteResult(String passType, String passId, boolean success) {
        if (success) {
            PassUtil.reportPassEvent(EVENT_ID_GEOFENCE_DELETE, "delete goefence success", buildPassLogInfo(passType, passId));
        } else {
            PassUtil.reportPassEvent(EVENT_ID_GEOFENCE_DELETE, "delete goefence failed", buildPassLogInfo(passType, passId));
        }
    }

    public static void reportUnregisterResult(String passType, String passId, boolean success) {
        // A successful unregister is reported under the pass-delete id, while a failure gets its
        // own id, EVENT_ID_UNREGIST_FAILED.
        if (success) {
            PassUtil.reportPassEvent(EVENT_ID_PASS_DELETE, "unregist success", buildPassLogInfo(passType, passId));
        } else {
            PassUtil.reportPassEvent(EVENT_ID_UNREGIST_FAILED, "unregist failed", buildPassLogInfo(passType, passId));
        }
    }
}
