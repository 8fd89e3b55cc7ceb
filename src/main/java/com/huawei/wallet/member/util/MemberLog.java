/*
 * Writes a member-module message to the local log and mirrors it to analytics. logInfo, logWarning
 * and logError pick the log level and the result code "0", "-1" or "-2", and build a
 * "millis|tag|message" description. uploadEvent then routes that description by event id to the
 * matching report method.
 */
package com.huawei.wallet.member.util;

import com.huawei.wallet.commonbase.log.LogC;

public class MemberLog {
    public static final String TAG = "MemberLog";

    public static void logInfo(String str, String str2, String str3) {
        LogC.info(str, str3);
        uploadEvent(str2, "0", System.currentTimeMillis() + "|" + str + "|" + str3);
    }

    public static void logWarning(String str, String str2, String str3) {
        LogC.errorDefault(str, str3);
        uploadEvent(str2, "-1", System.currentTimeMillis() + "|" + str + "|" + str3);
    }

    public static void logError(String str, String str2, String str3) {
        LogC.error(str, str3);
        uploadEvent(str2, "-2", System.currentTimeMillis() + "|" + str + "|" + str3);
    }

    public static void uploadEvent(String str, String str2, String str3) {
        // Only "event_00", "event_01" and "event_02" are uploaded. Any other id is logged as
        // invalid and dropped, and a null id throws NullPointerException, as a switch on a null
        // String does.
        switch (str) {
            case "event_00":
                MemberHiAnalyticsUtil.reportEvent00(str2, str3);
                break;
            case "event_01":
                MemberHiAnalyticsUtil.reportEvent01(str2, str3);
                break;
            case "event_02":
                MemberHiAnalyticsUtil.reportEvent02(str2, str3);
                break;
            default:
                LogC.errorDefault(TAG, "invalid event id, not upload to HiAnalytics");
                break;
        }
    }
}
