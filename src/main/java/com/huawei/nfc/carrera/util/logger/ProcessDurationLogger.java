package com.huawei.nfc.carrera.util.logger;

import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;

/**
 * Times the steps of one process (app start, a swipe, a card opening) and reports the step costs
 * and the total as an analytics event when the process ends. The static members time the one
 * flow from the entrance to the displayed swipe card list.
 */
public class ProcessDurationLogger {
    private static final String TAG = "ProcessDurationLogger";
    private static volatile long sMeasureStartTime;

    private final String processId;
    private final StringBuilder steps = new StringBuilder();
    private long startTime;
    private long lastTime;
    private String type = "";
    private int cardType;

    public ProcessDurationLogger(String processId) {
        this.processId = processId;
    }

    public boolean isStarted() {
        return startTime > 0;
    }

    public synchronized void startRecord(String type, int cardType, boolean isReset) {
        if (isReset || !isStarted()) {
            steps.setLength(0);
            startTime = System.currentTimeMillis();
            lastTime = startTime;
        }
        this.type = type == null ? "" : type;
        this.cardType = cardType;
    }

    public void start(String step) {
        recordStep(step, 0, true);
    }

    public void recordStep(String step, int cardType, boolean isStart) {
        if (isStart) {
            startRecord(step, cardType, true);
        }
        record(step);
    }

    public void record(String step) {
        logStep(processId, step, "", null, false);
    }

    /** Ends the process with its last step; only a reported process sends the event. */
    public void finish(String step, boolean isFailure, ProcessDurationInfo info, boolean isReport, String eventId) {
        if (isReport) {
            logStep(eventId, step, isFailure ? "failure" : "success", info, true);
        } else {
            record(step);
            startTime = 0;
        }
    }

    /** Adds a step with its cost since the last one; the end step reports under eventId. */
    public synchronized void logStep(String eventId, String step, String extInfo, ProcessDurationInfo info, boolean isEnd) {
        if (!isStarted()) {
            return;
        }
        long now = System.currentTimeMillis();
        steps.append(step).append(':').append(now - lastTime).append(';');
        lastTime = now;
        LogC.debugWithFlag(TAG, processId + " " + step + " total " + (now - startTime), false);
        if (!isEnd) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("processId", processId);
        map.put("type", type);
        map.put("cardType", String.valueOf(cardType));
        map.put("totalCost", String.valueOf(now - startTime));
        map.put("steps", steps.toString());
        if (extInfo != null && !extInfo.isEmpty()) {
            map.put("extInfo", extInfo);
        }
        if (info != null) {
            info.fillTo(map);
        }
        HianalyticsUtil.reportMap(eventId, map);
        startTime = 0;
    }

    public static boolean hasStartTime() {
        return sMeasureStartTime > 0;
    }

    public static void setStartTime(long time) {
        sMeasureStartTime = time;
    }

    public static void recordStartTime(long time) {
        setStartTime(time);
    }

    public static void recordEndTime(long time) {
        logMeasure("entrance end", time);
    }

    public static boolean isMeasuring() {
        return hasStartTime();
    }

    public static void markDisplayEnd(long time) {
        logMeasure("display end", time);
    }

    public static void finishMeasure(long time) {
        logMeasure("measure finish", time);
        sMeasureStartTime = 0;
    }

    private static void logMeasure(String step, long time) {
        long start = sMeasureStartTime;
        if (start > 0) {
            LogC.infoWithFlag(TAG, step + " cost " + (time - start), false);
        }
    }
}
