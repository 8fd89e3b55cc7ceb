/*
 * Stores the start of the current reporting period in the "callStatistic" store and tells whether
 * the interval has passed since then.
 */
package com.huawei.wisesecurity.kfs.ha.statistic;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.kfs.util.SpUtil;

public class TimeStorage {

    public static final String TAG = "TimeStorage";

    public static final String START_TIME_KEY = "callStatisticStartTime";
    public final SpUtil spUtil;
    /**
     * The default interval is 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public long interval = 30 * 60 * 1000;

    public TimeStorage(Context context) {
        this.spUtil = new SpUtil(context, "callStatistic");
        // A stored 0 counts as unset, so the start time is written only on first use and is kept
        // across restarts.
        if (this.spUtil.getLong(START_TIME_KEY, 0L) == 0L) {
            this.spUtil.putLong(START_TIME_KEY, System.currentTimeMillis());
        }
    }

    public void resetStartTime() {
        this.spUtil.putLong(START_TIME_KEY, System.currentTimeMillis());
    }

    public long getStartTime() throws KfsException {
        long startTime = this.spUtil.getLong(START_TIME_KEY, 0L);
        if (startTime == 0L) {
            throw new KfsException(100001, "callStatisticStartTime get failed");
        }
        return startTime;
    }

    public boolean isIntervalElapsed() throws KfsException {
        long startTime = getStartTime();
        // The interval has elapsed once at least that much time has passed: a start of 1,000,000
        // and a now of 2,800,000 give 1,800,000, which meets the default.
        long durationTime = System.currentTimeMillis() - startTime;
        return durationTime >= this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
