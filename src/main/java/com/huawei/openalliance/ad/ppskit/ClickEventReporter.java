/*
 * Supplies the click-specific parts a BaseEventReporter needs: ClickEventRecord as the record
 * type, a reporter name, a single-thread executor shared by every instance, and a last-report
 * timestamp read and written under the class lock.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ClickEventRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ClickEventReporter extends BaseEventReporter {

    /**
     * Static, so all ClickEventReporter instances share it: with zero core threads, a maximum of
     * one and an unbounded queue, tasks run one at a time on a single thread that exits after 60
     * idle seconds.
     */
    private static final Executor executor = new ThreadPoolExecutor(0,
            1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactory("Click-Event"));

    /**
     * Kept per instance, yet guarded by the class-wide lock rather than an instance lock.
     */
    private long lastReportTime;

    @Override
    public Class<? extends EventRecord> getRecordClass() {
        return ClickEventRecord.class;
    }

    @Override
    public void setLastReportTime(long time) {
        synchronized (ClickEventReporter.class) {
            this.lastReportTime = time;
        }
    }

    public ClickEventReporter(Context context, FrequencyStrategy strategy) {
        super(context, strategy);
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public String getReporterName() {
        return "ClickEventReporter";
    }

    @Override
    public long getLastReportTime() {
        synchronized (ClickEventReporter.class) {
            return lastReportTime;
        }
    }
}
