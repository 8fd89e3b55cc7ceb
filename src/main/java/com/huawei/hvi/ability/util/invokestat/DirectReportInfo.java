/*
 * Holds the state of one direct-report window: when it began, how many reports followed and which
 * config's limits apply. InvokeStatistician creates it when a count limit is exceeded and drops it
 * once the window closes.
 */
package com.huawei.hvi.ability.util.invokestat;

/**
 * obtain the return information when last update is direct report
 *
 */
public class DirectReportInfo {

    private long firstReportTime;

    /**
     * Starts at zero and rises by one for each record reported inside the window, up to the
     * config's directReportCount.
     */
    private int reportedNumber;

    private InvokeStatConfig config;

    public long getFirstReportTime() {
        return firstReportTime;
    }

    public void setFirstReportTime(long firstReportTime) {
        this.firstReportTime = firstReportTime;
    }

    public int getReportedNumber() {
        return reportedNumber;
    }

    public void setReportedNumber(int reportedNumber) {
        this.reportedNumber = reportedNumber;
    }

    public InvokeStatConfig getConfig() {
        return config;
    }

    public void setConfig(InvokeStatConfig config) {
        this.config = config;
    }
}
