package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports the events kept while the device was offline, once it connects.
 */
class ConnectEventReporter extends BaseEventReporter {
    /** Fills the macros of a monitor URL before it is called. */
    public interface UrlFormatter {
        String format(String url);
    }

    private static final Executor executor = new ThreadPoolExecutor(0,
            1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactory("Connect-Event"));

    private long lastReportTime;

    ConnectEventReporter(Context context, FrequencyStrategy strategy) {
        super(context, strategy);
    }

    @Override
    public Class<? extends EventRecord> getRecordClass() {
        return EventRecord.class;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public String getReporterName() {
        return "ConnectEventReporter";
    }

    @Override
    public long getLastReportTime() {
        synchronized (ConnectEventReporter.class) {
            return lastReportTime;
        }
    }

    @Override
    public void setLastReportTime(long time) {
        synchronized (ConnectEventReporter.class) {
            this.lastReportTime = time;
        }
    }
}
