/*
 * Turns wallet analytics calls into WalletHiAnalytics reports. Most public methods are thin
 * wrappers that choose an event name and whether to attach LogUtil.x(), then reach
 * postSegmentedReport or postReport. Those two post a Runnable to the report handler from
 * WalletHandlerManager, so the report is built off the caller's thread. On that handler,
 * reportSegmented cuts a long description into numbered chunks that share one group_time, and
 * reportWithTimestamp stamps a caller's map. reportLogImmediately and reportSwipeStep skip the
 * handler and run on the caller's thread; the swipe-step counter is the only mutable state and
 * LOCK guards it.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseHianalyticsUtil {
    public static final String KEY_CPLC_PARAM = "key_report_log_param_cplc";

    public static final String KEY_SUBINDEX = "subindex";
    public static final String KEY_TOTAL_SEGMENT = "total_segment";
    public static final String KEY_GROUP_TIME = "group_time";
    public static final String SEND_HTTP_MSG_EVENT = "Send_http_msg";
    public static final String WALLET_ACTIVITY_EVENT = "Wallet_Activity_Status";
    public static final String TRAFFIC_CARD_ACTIVITY_EVENT = "TrafficCard_Activity_status";
    public static final String REQUEST_RESPONSE_EVENT = "RequestAndResponse_Message";
    /**
     * The limit is checked against desc.length(), so it counts chars, not bytes: 24 * 1024 = 24576
     * characters per chunk.
     */
    public static final int MAX_SEGMENT_LENGTH = 24 * 1024;
    /**
     * Only reportWithTimestamp passes this type to WalletHiAnalytics.y; segmented, immediate and
     * swipe-step reports pass 0.
     */
    public static final int DEFAULT_REPORT_TYPE = 2;
    public static final String SWIPE_STEP_EVENT = "SwipeStep";
    /**
     * LOCK guards swipeStepCount, because volatile alone does not make the read-then-increment in
     * nextSwipeStep atomic, and two threads could otherwise get the same step.
     */
    public static final Object LOCK = new Object();
    public static volatile int swipeStepCount = 0;

    /**
     * Queues desc for segmented reporting on the report handler without the log entry.
     */
    public static void reportDescription(String event, int reportLogType, String desc) {
        postSegmentedReport(event, desc, false);
    }

    /**
     * Same path as reportDescription, but each segment also carries the log entry.
     */
    public static void reportDescriptionWithLog(String event, int reportLogType, String desc) {
        postSegmentedReport(event, desc, true);
    }

    /**
     * Runs on the caller's thread with no handler post, no splitting and no group_time, so a desc
     * of any length goes into one map with type 0.
     */
    public static void reportLogImmediately(String event, String desc) {
        LinkedHashMap value = new LinkedHashMap();
        value.put("log", LogUtil.x());
        value.put("desc", desc);
        WalletHiAnalytics.y(0, event, value);
    }

    /**
     * Behaves exactly like reportDescriptionWithLog.
     */
    public static void reportLogAsync(String event, String logDesc) {
        postSegmentedReport(event, logDesc, true);
    }

    /**
     * Posts the caller's own map, which is read and given a group_time key later on the handler
     * thread, so changes the caller makes after this call may be included.
     */
    public static void reportMap(String event, LinkedHashMap<String, String> value) {
        postReport(event, value);
    }

    /**
     * Flattens the map into one string in insertion order, e.g. {a=1, b=2} becomes "a : 1; b : 2;
     * ", then sends it down the segmented path with the log attached, whereas reportMap keeps the
     * keys separate.
     */
    public static void reportMapWithLog(String event, LinkedHashMap<String, String> value) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            sb.append(entry.getKey());
            sb.append(" : ");
            sb.append(entry.getValue());
            sb.append("; ");
        }
        postSegmentedReport(event, sb.toString(), true);
    }

    /**
     * These four wrappers fix or pass through the event name and always attach the log;
     * reportRequestResponse and reportRequestAndResponseMessage send identical reports.
     */
    public static void reportWalletStatus(String desc) {
        reportDescriptionWithLog(WALLET_ACTIVITY_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportTrafficCardStatus(String desc) {
        reportDescriptionWithLog(TRAFFIC_CARD_ACTIVITY_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportRequestResponse(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportEventDesc(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    /**
     * Numbers each report from the shared counter, so after resetSwipeStep the first report
     * carries swipe_step "0" and the next "1". It calls WalletHiAnalytics.w, not y, on the
     * caller's thread.
     */
    public static void reportSwipeStep(String eventResultDes) {
        LinkedHashMap value = new LinkedHashMap();
        value.put("swipe_step", String.valueOf(nextSwipeStep()));
        value.put("event_result_des", eventResultDes);
        WalletHiAnalytics.w(0, SWIPE_STEP_EVENT, value);
    }

    /**
     * Taking LOCK stops a reset from landing between nextSwipeStep's read and its increment.
     */
    public static void resetSwipeStep() {
        synchronized (LOCK) {
            swipeStepCount = 0;
        }
    }

    /**
     * Returns the value before incrementing: a count of 5 returns 5 and leaves 6.
     */
    public static int nextSwipeStep() {
        int current;
        synchronized (LOCK) {
            current = BaseHianalyticsUtil.swipeStepCount;
            BaseHianalyticsUtil.swipeStepCount = BaseHianalyticsUtil.swipeStepCount + 1;
        }
        return current;
    }

    /**
     * event, desc and withLog are final because the anonymous Runnable captures them, and the work
     * runs only when the report handler reaches it.
     */
    public static void postSegmentedReport(final String event, final String desc,
        final boolean withLog) {
        WalletHandlerManager.getInstance().getReportHandler()
            .post(new Runnable() {
                public void run() {
                    BaseHianalyticsUtil.reportSegmented(desc, withLog, event);
                }
            });
    }

    public static void postReport(final String event, final LinkedHashMap<String, String> value) {
        WalletHandlerManager.getInstance().getReportHandler()
            .post(new Runnable() {
                public void run() {
                    BaseHianalyticsUtil.reportWithTimestamp(value, event);
                }
            });
    }

    /**
     * Mutates the given map by adding group_time in milliseconds, overwriting any group_time the
     * caller set, then reports with DEFAULT_REPORT_TYPE.
     */
    public static void reportWithTimestamp(LinkedHashMap<String, String> value, String event) {
        value.put("group_time", "" + System.currentTimeMillis());
        WalletHiAnalytics.y(DEFAULT_REPORT_TYPE, event, value);
    }

    // Splits desc into chunks of at most MAX_SEGMENT_LENGTH characters and reports each one.
    public static void reportSegmented(String desc, boolean withLog, String event) {
        // A null desc throws NullPointerException here, on the report handler thread when the call
        // comes through postSegmentedReport.
        int totalLength = desc.length();
        // Ceiling division: 50000 chars gives 50000 / 24576 = 2 with remainder 848, so 3 segments;
        // exactly 49152 gives 2, and 0 gives 0.
        int segmentCount =
            totalLength % MAX_SEGMENT_LENGTH == 0 ? totalLength / MAX_SEGMENT_LENGTH
                : (totalLength / MAX_SEGMENT_LENGTH) + 1;
        // The time is taken once per call, so every segment of one desc shares the same
        // group_time.
        long now = System.currentTimeMillis();
        // One map is reused for all segments: keys are overwritten on each pass, and the log entry
        // added once stays in every segment's map.
        LinkedHashMap value = new LinkedHashMap();
        if (withLog) {
            // When reached through postSegmentedReport, LogUtil.x() is called when the handler
            // runs, not when the caller queued the report.
            value.put("log", LogUtil.x());
        }
        // With zero segments the loop would report nothing, so an empty desc is sent once with
        // only group_time, desc and the optional log, without total_segment, subindex or
        // wlac_status.
        if (totalLength == 0) {
            value.put("group_time", "" + now);
            value.put("desc", desc);
            WalletHiAnalytics.y(0, event, value);
        } else {
            for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
                String segment;
                // The last segment runs to totalLength to take the shorter tail, e.g. chars 49152
                // to 50000 (848 chars); every other segment is a full 24576-char slice.
                if (segmentIndex == segmentCount - 1) {
                    segment = desc.substring(MAX_SEGMENT_LENGTH * segmentIndex, totalLength);
                } else {
                    segment =
                        desc.substring(MAX_SEGMENT_LENGTH * segmentIndex, (segmentIndex + 1) * MAX_SEGMENT_LENGTH);
                }
                value.put("group_time", "" + now);
                value.put("total_segment", "" + segmentCount);
                // subindex is 1-based, so 3 segments carry 1, 2 and 3 against total_segment 3.
                value.put(KEY_SUBINDEX, "" + (segmentIndex + 1));
                value.put("desc", segment);
                // Only Send_http_msg reports get the WLACManager status, and it is read again for
                // each segment.
                if (SEND_HTTP_MSG_EVENT.equals(event)) {
                    value.put("wlac_status", String.valueOf(WLACManager.getInstance()
                        .getWlacStatus()));
                }
                WalletHiAnalytics.y(0, event, value);
            }
        }
    }

    /**
     * From here on, every overload and wrapper forwards unchanged to reportDescriptionWithLog or
     * reportDescription, or, in reportEventMap, to reportMap. They differ only in whether the log
     * is attached and in the default event or type.
     */
    public static void reportLog(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportEvent(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportEvent(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportLog(String event, int reportLogType, String desc) {
        reportDescriptionWithLog(event, reportLogType, desc);
    }

    public static void reportRequestAndResponseMessage(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    /**
     * This one and reportErrorMessage, l, reportErrorLog, s and reportInfo(String) all report
     * under REQUEST_RESPONSE_EVENT with the log attached.
     */
    public static void reportLog(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    /**
     * Same result as reportEventDesc: the caller's event, with the log attached.
     */
    public static void h(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void report(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportSendAndRecive(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportError(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void report(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportInfoWithoutLog(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportEventInfo(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void onEvent(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportTrack(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportInfo(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportErrorMessage(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void l(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportEventInfo(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportErrorLog(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void onEvent(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void m(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void s(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportValue(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportTrackLog(String event, int reportLogType, String desc) {
        reportDescriptionWithLog(event, reportLogType, desc);
    }

    public static void reportSwipeLog(String event, int reportLogType, String desc) {
        reportDescriptionWithLog(event, reportLogType, desc);
    }

    public static void reportState(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportServiceLog(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportOperationEvent(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportMessage(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportMessage(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportLogInfo(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportLogForVoc(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportLogEvent(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportLevelEvent(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportInfo(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportInfo(String desc) {
        reportDescriptionWithLog(REQUEST_RESPONSE_EVENT, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportFailure(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportException(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    /**
     * Goes through reportMap, so the map is timestamped and sent as it is, neither flattened nor
     * split.
     */
    public static void reportEventMap(String event, LinkedHashMap<String, String> value) {
        reportMap(event, value);
    }

    public static void reportEventLog(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void reportErrorInfo(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportErrorEvent(String event, int reportLogType, String desc) {
        reportDescription(event, reportLogType, desc);
    }

    public static void reportErrorEvent(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void recordLog(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void onErrorEvent(String event, String desc) {
        reportDescription(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void logMessage(String event, String desc) {
        reportDescriptionWithLog(event, DEFAULT_REPORT_TYPE, desc);
    }

    public static void logEvent(String event, int reportLogType, String desc) {
        reportDescriptionWithLog(event, reportLogType, desc);
    }

    /**
     * Same behaviour as logEvent and reportTrackLog.
     */
    public static void log(String event, int reportLogType, String desc) {
        reportDescriptionWithLog(event, reportLogType, desc);
    }
}
