/*
 * Sends analytics events for the steps of deleting a pass: user confirmation, unregistration,
 * local deletion and geofence removal. Every event goes through PassUtil.passHiAnalyticsSuccess
 * with an event id, a result text and a detail string naming the pass type and serial number.
 */
package com.huawei.wallet.base.pass.util;

/**
 * Reports pass deletion events to analytics
 */
public abstract class PassDeleteReport {
    /**
     * Example: type "t1" and serial "42" give "passType:t1, passId:42"; a null argument appears as
     * the text null.
     */
    private static String describePass(String passTypeId, String passSerialNumber) {
        return "passType:" + passTypeId + ", passId:" + passSerialNumber;
    }

    public static void reportWhenConfirmed(String passTypeId, String passSerialNumber) {
        PassUtil.passHiAnalyticsSuccess("WalletKitApp_014001", "user confirm to delete",
                describePass(passTypeId, passSerialNumber));
    }

    public static void reportWhenUnregist(String passTypeId, String passSerialNumber, boolean isSuccess) {
        if (isSuccess) {
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_014001", "unregist success",
                    describePass(passTypeId, passSerialNumber));
        } else {
            // Only an unregistration failure uses a separate event id. Delete and geofence
            // outcomes share one id per kind and differ only in the description text.
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_014001001", "unregist failed",
                    describePass(passTypeId, passSerialNumber));
        }
    }

    public static void reportWhenDelete(String passTypeId, String passSerialNumber, boolean isSuccess) {
        if (isSuccess) {
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_014003", "delete success",
                    describePass(passTypeId, passSerialNumber));
        } else {
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_014003", "delete failed",
                    describePass(passTypeId, passSerialNumber));
        }
    }

    public static void reportWhenDeleteGoefence(String passTypeId, String passSerialNumber, boolean isSuccess) {
        if (isSuccess) {
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_071002", "delete goefence success",
                    describePass(passTypeId, passSerialNumber));
        } else {
            PassUtil.passHiAnalyticsSuccess("WalletKitApp_071002", "delete goefence failed",
                    describePass(passTypeId, passSerialNumber));
        }
    }
}
