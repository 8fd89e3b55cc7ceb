/*
 * Supplies the general-purpose parts a BaseEventReporter needs: the base EventRecord as the record
 * type, a reporter name, a shared single-thread executor, and a last-report timestamp shared by
 * every instance and guarded by the class lock.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class NormalEventReporter extends BaseEventReporter {

    /**
     * With zero core threads, a maximum of one and an unbounded queue, tasks run one at a time on
     * a single thread that exits after 60 idle seconds.
     */
    private static final Executor executor = new ThreadPoolExecutor(0,
            1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactory("Normal-Event"));

    /**
     * Static, unlike the per-instance field in ImpEventReporter and ClickEventReporter, so every
     * NormalEventReporter reads and writes the same timestamp.
     */
    private static long lastReportTime;

    @Override
    public Class<? extends EventRecord> getRecordClass() {
        return EventRecord.class;
    }

    @Override
    public void setLastReportTime(long time) {
        synchronized (NormalEventReporter.class) {
            NormalEventReporter.lastReportTime = time;
        }
    }

    public NormalEventReporter(Context context, FrequencyStrategy strategy) {
        super(context, strategy);
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public String getReporterName() {
        return "NormalEventReporter";
    }

    @Override
    public long getLastReportTime() {
        synchronized (NormalEventReporter.class) {
            return lastReportTime;
        }
    }
}
