/*
 * Declares the reporting operations of the reporters that EventReporterFactory hands out:
 * synchronous, asynchronous and cached variants that take an event record with its content record,
 * most also keyed by a string id and some by a boolean flag, plus setReportEnabled, which takes
 * only an id and a flag.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

public interface EventReporter2 {
    void reportEvent(EventRecord eventRecord, ContentRecord contentRecord);

    void reportEventWithId(String id, EventRecord eventRecord, ContentRecord contentRecord);

    void reportEventWithFlag(String id, EventRecord eventRecord, boolean flag, ContentRecord contentRecord);

    void setReportEnabled(String id, boolean flag);

    void reportEventAsync(String id, EventRecord eventRecord, ContentRecord contentRecord);

    void reportEventAsyncWithFlag(String id, EventRecord eventRecord, boolean flag, ContentRecord contentRecord);

    void reportCachedEvent(String id, EventRecord eventRecord, boolean flag, ContentRecord contentRecord);

}
