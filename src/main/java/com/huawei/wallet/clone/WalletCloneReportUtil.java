/*
 * Logs clone-flow messages at debug, info or error level and reports each one as an analytics
 * event under EVENT_ID that carries the tag and the message.
 */
package com.huawei.wallet.clone;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class WalletCloneReportUtil {
    public static final String EVENT_ID = "DATA_CLONE_HMOS_CLONE";

    public static void logInfoAndReport(String tag, String msg){
        LogC.debug(tag, msg);
        reportEvent(tag, msg);
    }

    public static void logWarnAndReport(String tag, String msg) {
        // The warn variant logs through LogC.info.
        LogC.info(tag, msg);
        reportEvent(tag, msg);
    }

    public static void logErrorAndReport(String tag, String msg){
        LogC.error(tag, msg);
        reportEvent(tag, msg);
    }

    public static void reportEvent(String tag, String message) {
        // The map keeps insertion order, so tag comes before message in the report.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("tag", tag);
        map.put("message", message);
        WalletHiAnalytics.reportOperationEventForVoc(
                0, EVENT_ID, map);
    }
}
