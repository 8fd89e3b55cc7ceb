// Stand-in base of the event reporters: events are uploaded to the ad server, which is not rebuilt here, so a report is logged on the reporter's executor and dropped.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

import java.util.concurrent.Executor;

abstract class BaseEventReporter implements EventReporter2 {
    protected final Context context;
    protected final FrequencyStrategy strategy;
    private volatile boolean reportEnabled = true;

    protected BaseEventReporter(Context context, FrequencyStrategy strategy) {
        this.context = context;
        this.strategy = strategy;
    }

    /** The record type this reporter sends. */
    public abstract Class<? extends EventRecord> getRecordClass();

    public abstract Executor getExecutor();

    public abstract String getReporterName();

    public abstract long getLastReportTime();

    public abstract void setLastReportTime(long time);

    private void drop(final String id, final EventRecord eventRecord) {
        if (!reportEnabled) {
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                setLastReportTime(System.currentTimeMillis());
                AdLogger.debug(getReporterName(), "%s event of %s not sent: ad service not available",
                        getRecordClass().getSimpleName(), id);
            }
        });
    }

    /** Sends the events kept for the package: none can be sent without the ad server. */
    public void reportCachedEvents(String packageName) {
        drop(packageName, null);
    }

    @Override
    public void reportEvent(EventRecord eventRecord, ContentRecord contentRecord) {
        drop(null, eventRecord);
    }

    @Override
    public void reportEventWithId(String id, EventRecord eventRecord, ContentRecord contentRecord) {
        drop(id, eventRecord);
    }

    @Override
    public void reportEventWithFlag(String id, EventRecord eventRecord, boolean flag, ContentRecord contentRecord) {
        drop(id, eventRecord);
    }

    @Override
    public void setReportEnabled(String id, boolean flag) {
        this.reportEnabled = flag;
    }

    @Override
    public void reportEventAsync(String id, EventRecord eventRecord, ContentRecord contentRecord) {
        drop(id, eventRecord);
    }

    @Override
    public void reportEventAsyncWithFlag(String id, EventRecord eventRecord, boolean flag,
            ContentRecord contentRecord) {
        drop(id, eventRecord);
    }

    @Override
    public void reportCachedEvent(String id, EventRecord eventRecord, boolean flag, ContentRecord contentRecord) {
        drop(id, eventRecord);
    }
}
