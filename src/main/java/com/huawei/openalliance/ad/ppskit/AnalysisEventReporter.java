/*
 * Gives BaseEventReporter what it needs to report analysis event records: the record class, a
 * name, an executor and the last report time. The executor and the time are static, so all
 * instances share one task queue and one timestamp, and reads and writes of the timestamp are
 * guarded by the class lock.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.AnalysisEventRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AnalysisEventReporter extends BaseEventReporter {
    /**
     * Core size 0 with an unbounded queue gives at most one worker, so tasks run one at a time in
     * submission order, and the worker ends after 60 idle seconds.
     */
    private static final Executor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new PoolThreadFactory("Analysis-Event"));
    private static long lastTime;

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public long getLastReportTime() {
        synchronized (AnalysisEventReporter.class) {
            return lastTime;
        }
    }

    @Override
    public String getReporterName() {
        return "AnalysisEventReporter";
    }

    @Override
    public Class<? extends EventRecord> getRecordClass() {
        return AnalysisEventRecord.class;
    }

    @Override
    public void setLastReportTime(long time) {
        synchronized (AnalysisEventReporter.class) {
            lastTime = time;
        }
    }

    public AnalysisEventReporter(Context context, FrequencyStrategy frequencyStrategy) {
        super(context, frequencyStrategy);
    }
}
