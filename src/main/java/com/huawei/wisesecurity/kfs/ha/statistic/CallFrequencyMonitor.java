/*
 * Counts calls per caller and API name, and once any single count reaches the threshold or the
 * interval since the stored start time has passed, reports every nonzero count through KfsHA and
 * starts a new period. EventStorage holds the counts and TimeStorage holds the period start, both
 * saved through SpUtil, so a period can span restarts.
 */
package com.huawei.wisesecurity.kfs.ha.statistic;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.kfs.ha.KfsHA;
import com.huawei.wisesecurity.kfs.ha.message.CallStatisticReportMsgBuilder;
import com.huawei.wisesecurity.kfs.log.LogKfs;

import java.util.List;

/**
 * 调用频率监控类。
 *
 * <p>根据接口名称及调用者作为统计维度监控接口的调用频率，在超过阈值或者时间间隔达到规定值时进行上报。</p>
 *
 */
public class CallFrequencyMonitor {

    public static final String TAG = "CallFrequencyMonitor";

    public final EventStorage eventStorage;

    public final TimeStorage timeStorage;

    public final String service;

    public final String version;

    public final Context context;

    public CallFrequencyMonitor(String service, String version, Context context) throws KfsException {
        this.service = service;
        this.version = version;
        this.context = context;
        this.eventStorage = new EventStorage(context);
        this.timeStorage = new TimeStorage(context);
    }

    /**
     * The event is stored before the checks, so this call counts toward the threshold and is part
     * of the report. Counts are zeroed and the start time moved to now only after reporting, so if
     * a report throws, both stay as they were.
     */
    public void recordEvent(CallEvent callEvent) throws KfsException {
        eventStorage.record(callEvent);
        if (eventStorage.hasReachedThreshold() || timeStorage.isIntervalElapsed()) {
            LogKfs.info(TAG, "start report call statistic events");
            reportEvents();
            eventStorage.clear();
            timeStorage.resetStartTime();
            LogKfs.info(TAG, "end report call statistic events");
        }
    }

    public final void reportEvents() throws KfsException {
        List<CallEvent> pendingEvents = eventStorage.getPendingEvents();

        for (CallEvent event : pendingEvents) {
            // Each pending event gets its own message. The period start is read from TimeStorage,
            // and finishMonitor adds the end time and the duration in whole seconds; for example,
            // a start 90,500 ms ago gives 90.
            CallStatisticReportMsgBuilder msgBuilder = new CallStatisticReportMsgBuilder()
                    .setService(service)
                    .setVersion(version)
                    .setCaller(event.getCaller())
                    .setApiName(event.getApiName())
                    .setCallTimes(event.getCallTimes())
                    .setStartTime(timeStorage.getStartTime())
                    .finishMonitor();
            KfsHA.report(context, msgBuilder);
        }

    }

    /**
     * 设置调用阈值
     */
    public void setThreshold(int threshold) {
        this.eventStorage.setThreshold(threshold);
    }

    /**
     * 设置时间间隔
     */
    public void setInterval(long interval) {
        this.timeStorage.setInterval(interval);
    }
}
