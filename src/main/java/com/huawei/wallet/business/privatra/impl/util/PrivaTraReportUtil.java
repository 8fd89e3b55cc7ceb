/*
 * Logs messages under tags prefixed with PrivaTraReport and sends them as events through
 * reportLogImmediately.
 */
package com.huawei.wallet.business.privatra.impl.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class PrivaTraReportUtil {
    public static final String TAG = "PrivaTraReport";

    public static void reportEvent(String event) {
        BaseHianalyticsUtil.reportLogImmediately(TAG, event);
    }

    public static void logInfo(String tag, String msg) {
        // The log tag is this prefix plus the caller's tag, for example "PrivaTraReport" + "Scan".
        LogC.info(TAG + tag, msg);
    }

    /**
     * The event text is the tag and the message joined by one space, so "Scan" and "started" give
     * "Scan started".
     */
    public static void report(String tag, String msg) {
        logInfo(tag, msg);
        reportEvent(tag + " " + msg);
    }

    public static void reportError(String msg) {
        LogC.error(TAG, msg, false);
        reportEvent(msg);
    }
}
