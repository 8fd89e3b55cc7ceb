/*
 * Sends wallet analytics events through WalletHiAnalytics, mostly by posting work to the shared
 * report handler so callers do not block. Text reports go through startReportLog, which queues
 * reportInSegments; that method splits long text into fixed-size chunks that share one timestamp
 * and carry index and total fields, optionally adding the current log content. A separate
 * swipe-step counter, guarded by one lock, numbers swipe events from zero until resetSwipeStep
 * sets it back.
 */
package com.huawei.wallet.jssdk.base.hianalytics;

import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseHianalyticsUtil {
    public static final int DONOT_DATA_CHART = 2;
    /**
     * Guards the read-then-increment of swipeStep; volatile alone would not make that increment
     * atomic.
     */
    private static final Object SWIPE_STEP_LOCK = new Object();
    private static final int ONE_REPORT_MESSAGE = 24576;
    private static final String REQUEST_AND_RESPONSE_MESSAGE = "RequestAndResponse_Message";
    private static final String SWIPE_STEP_REPORT_KEY = "SwipeStep";
    private static final String SUB_INDEX = "subindex";
    private static final String TIME = "group_time";
    private static final String TOTAL_SEGMENT = "total_segment";
    private static final String TRAFFICCARD_ACTIVITY_STATUS = "TrafficCard_Activity_status";
    private static volatile int swipeStep = 0;

    /**
     * Unlike the other text reports, this runs on the caller's thread and sends the data whole,
     * with no segmentation or group_time field.
     */
    public static void reportLog(String group, String data) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log", LogUtil.getLogContent());
        map.put("desc", data);
        WalletHiAnalytics.reportOperationEventForVoc(0, group, map);
    }

    public static void reportLogForVoc(String group, LinkedHashMap<String, String> mapData) {
        // Each entry becomes "key : value; " in insertion order; for {a=1, b=2} the text is "a :
        // 1; b : 2; ".
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : mapData.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append(" : ");
            buffer.append(entry.getValue());
            buffer.append("; ");
        }
        startReportLog(group, buffer.toString(), true);
    }

    public static void reportLog(String group, int desChart, String realData) {
        startReportLog(group, realData, true);
    }

    public static void reportLogForVoc(String group, String desc) {
        startReportLog(group, desc, true);
    }

    private static int getSwipeStep() {
        int i;
        synchronized (SWIPE_STEP_LOCK) {
            // Post-increment: the caller gets the current value, so the first step after a reset
            // is 0.
            i = swipeStep;
            swipeStep = i + 1;
        }
        return i;
    }

    public static void reportInfoWithoutLog(String group, int desChart, String realData) {
        startReportLog(group, realData, false);
    }

    public static void reportRequestAndResponseMessage(String realData) {
        reportLog(REQUEST_AND_RESPONSE_MESSAGE, 2, realData);
    }

    public static void reportSendAndRecive(String group, String realData) {
        reportLog(group, 2, realData);
    }

    public static void reportSwipeStep(String msg) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("swipe_step", String.valueOf(getSwipeStep()));
        reportMap.put(HianalyticsKeys.EVENT_RESULT_DES, msg);
        WalletHiAnalytics.reportOperationEvent(0, SWIPE_STEP_REPORT_KEY, reportMap);
    }

    public static void resetSwipeStep() {
        synchronized (SWIPE_STEP_LOCK) {
            swipeStep = 0;
        }
    }

    private static void startReportLog(String group, String realData, boolean isLogFlag) {
        // Only the arguments are captured here; log content is read later on the handler thread,
        // when reportInSegments runs.
        WalletHandlerManager.getInstance().getReportHandler().post(() -> reportInSegments(realData, group, isLogFlag));
    }

    // Reports the data in chunks of 24576 characters, each tagged with its index and the total count.
    private static void reportInSegments(String realData, String group, boolean isLogFlag) {
        int segment = realData.length();
        // Ceiling division: 50000 chars gives two full chunks plus 848 left, so 3 segments; 49152
        // chars gives exactly 2. A null realData throws on the handler thread.
        int desChart = segment % 24576 == 0 ? segment / 24576 : (segment / 24576) + 1;
        long currentTimeMills = System.currentTimeMillis();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (isLogFlag) {
            map.put("log", LogUtil.getLogContent());
        }
        int j = 0;
        // Empty text still sends one event, with empty desc and no total_segment or subindex
        // fields.
        if (segment == 0) {
            map.put(TIME, "" + currentTimeMills);
            map.put("desc", realData);
            WalletHiAnalytics.reportOperationEventForVoc(0, group, map);
            return;
        }
        while (j < desChart) {
            // The last chunk ends at the string length; for 50000 chars, segment 3 covers 49152 to
            // 50000.
            String realDesc = j == desChart - 1 ? realData.substring(j * 24576, segment) : realData.substring(j * 24576, (j + 1) * 24576);
            // One map is reused and its keys overwritten each pass; every segment carries the same
            // group_time, and subindex counts from 1.
            map.put(TIME, "" + currentTimeMills);
            map.put(TOTAL_SEGMENT, "" + desChart);
            map.put(SUB_INDEX, "" + (j + 1));
            map.put("desc", realDesc);
            WalletHiAnalytics.reportOperationEventForVoc(0, group, map);
            j++;
        }
    }

    public static void trafficCardActivityStatus(String realData) {
        reportLog(TRAFFICCARD_ACTIVITY_STATUS, 2, realData);
    }
}
