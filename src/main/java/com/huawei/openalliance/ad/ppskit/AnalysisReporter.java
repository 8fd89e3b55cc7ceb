/*
 * Contract for recording analysis data: typed events with codes and durations, event lists, timed
 * events, named actions and app durations between two timestamps, plus reset and flush with no
 * arguments.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.List;

public interface AnalysisReporter {
    /**
     * durationTime is a boxed Integer, so null is a legal argument.
     */
    public void recordEvent(int eventType, int subEventType, int code, String packageName, Integer durationTime);
    public void recordEventList(int eventType, int subEventType, List<String> eventList);
    public void recordTimedEvent(Long code, Integer eventTime, Integer durationTime);
    public void recordAction(String action);
    public void recordDuration(String appPackage, long startTime, long endTime, int contentStatus, int materialStatus);
    public void reset();
    public void flush();
}
