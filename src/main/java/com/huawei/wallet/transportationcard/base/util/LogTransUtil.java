/*
 * Wraps the shared LogC logger so every transport-card log line carries the "trans_" tag prefix.
 * It also adds helpers that split long messages, log a JSON snapshot of a BI event map, or write
 * an error or info line and send the same text to HianalyticsUtil as an event. The overloads only
 * join their arguments into one message and hand it to the basic level methods, so changing a
 * basic method changes all of its overloads.
 */
package com.huawei.wallet.transportationcard.base.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LogTransUtil {
    public static final String LOG_PREFIX = "trans_";

    public static final int MAX_SEGMENT_LENGTH = 3000;

    /**
     * Writes at debug level through LogC.debug; debug() and the three-argument logInfo route here
     * too.
     */
    public static void logInfo(String tag, String msg) {
        LogC.debug(LOG_PREFIX + tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogC.error(LOG_PREFIX + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogC.info(LOG_PREFIX + tag, msg);
    }

    // Splits long messages into chunks of 3000 characters; only active in debug builds.
    public static void logSegmented(String tag, @NonNull String msg) {
        if (!LogUtil.isDebugBuild()) {
            return;
        }

        int length = msg.length();
        if (length <= 3000) {
            logInfo(tag, msg);
        } else {
            // Float division rounds the count up, e.g. 7000 characters gives ceil(2.33) = 3
            // segments: 0 to 3000, 3000 to 6000, and 6000 to 7000, the last taken by the
            // substring(start) branch.
            int segmentCount = (int) Math.ceil(length / 3000.0F);
            int start = 0;
            int index = 1;
            while (start < length) {
                int end = start + 3000;
                if (end < length) {
                    logInfo(tag, "Segmented log data[" + index + "/" + segmentCount + "]:" + msg.substring(start, end));
                } else {
                    logInfo(tag, "Segmented log data[" + index + "/" + segmentCount + "]:" + msg.substring(start));
                }
                start = end;
                index++;
            }
        }
    }

    /**
     * The event id is added to a copy, so the caller's map is left unchanged; the JSON is logged
     * under the plain "ReportToBi" tag without the prefix, and only when LogUtil.isLoggable is
     * true.
     */
    public static void reportToBi(String eventId, Map<String, String> map) {
        if (!LogUtil.isLoggable()) {
            return;
        }
        Map eventMap = new HashMap(map);
        eventMap.put("event_id", eventId);
        LogC.debug("ReportToBi", new Gson().toJson(eventMap));
    }

    /**
     * The tag also serves as the event id.
     */
    public static void reportError(String tag, String msg) {
        reportErrorDetail(tag, tag, msg);
    }

    /**
     * The event payload joins tag and message with an underscore, e.g. tag "Bind" and message
     * "timeout" give "Bind_timeout".
     */
    public static void reportErrorDetail(String tag, String eventId, String msg) {
        LogC.error(LOG_PREFIX + tag, eventId + ", " + msg);
        HianalyticsUtil.reportEvent(eventId, tag + "_" + msg);
    }

    public static void reportInfo(String tag, String msg) {
        reportInfoDetail(tag, tag, msg);
    }

    public static void reportInfoDetail(String tag, String eventId, String msg) {
        LogC.info(LOG_PREFIX + tag, eventId + ", " + msg);
        HianalyticsUtil.reportEvent(eventId, tag + "_" + msg);
    }

    public static void logVerbose(String tag, String msg) {
        LogC.errorDefault(LOG_PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        LogC.info(LOG_PREFIX + tag, msg);
    }

    public static void logError(String tag, String method, String msg) {
        logError(tag, method + ", " + msg);
    }

    public static void logModuleError(String tag, String module, String msg) {
        logError(tag, module + ": " + msg);
    }

    public static void info(String tag, String msg, String detail) {
        info(tag, msg + detail);
    }

    public static void logInfo(String tag, String msg, String detail) {
        logInfo(tag, msg + detail);
    }

    public static void debug(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogC.warn(LOG_PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }
}
