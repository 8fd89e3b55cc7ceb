/*
 * Counts reads and keeps a last report time, both starting at zero. Callers either bump the count
 * one at a time or overwrite either value.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

@DataKeep
public class IdRecord {
    private int readTimes;
    private long lastReportTime;

    public IdRecord() {
        this.readTimes = 0;
        this.lastReportTime = 0;
    }

    /**
     * Takes both values as given, with no range check, so negative counts or times are accepted.
     */
    public IdRecord(int readTimes, long lastReportTime) {
        this.readTimes = readTimes;
        this.lastReportTime = lastReportTime;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public int getReadTimes() {
        return readTimes;
    }

    /**
     * Returns whatever long was stored; no unit is fixed here.
     */
    public long getLastReportTime() {
        return lastReportTime;
    }

    /**
     * int arithmetic: one increment past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public void incrementReadTimes() {
        this.readTimes++;
    }

}
