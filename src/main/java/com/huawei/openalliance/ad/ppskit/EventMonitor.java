/*
 * Keeps one process-wide EventMonitor that detects repeated event ids, backed by
 * EventMonitorRecordHandler storage. getInstance creates the instance once under LOCK, but it
 * re-reads the limit for the given config key on every call, so the latest caller's key sets
 * maxCount for all users. recordEvent inserts a record the first time an id is seen and refreshes
 * its time on later sightings.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.db.bean.EventMonitorRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.handlers.EventMonitorRecordHandler;

public class EventMonitor {
    private static final byte[] LOCK = new byte[0];
    /**
     * The configured limit is multiplied by this; for example, a limit of 5 gives a maxCount of
     * 500, which is handed to insertRecord.
     */
    private static final int SCALE_FACTOR = 100;
    private static EventMonitor instance;
    private EventMonitorRecordHandler eventHandler;
    /**
     * Zero or negative disables monitoring, and recordEvent then returns false without touching
     * storage.
     */
    private int maxCount;

    /**
     * Only the context from the first getInstance call builds the handler; later contexts are used
     * only to read the limit.
     */
    public EventMonitor(Context context) {
        this.eventHandler = EventMonitorRecordHandler.getInstance(context);
    }

    public static EventMonitor getInstance(Context context, String configKey) {
        return createInstance(context, configKey);
    }

    private static EventMonitor createInstance(Context context, String configKey) {
        EventMonitor result;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventMonitor(context);
            }
            instance.maxCount = ConfigSpHandler.getInstance(context).getEventMonitorLimit(configKey) * SCALE_FACTOR;
            result = instance;
        }
        return result;
    }

    /**
     * Returns true if the event was already recorded, false otherwise.
     */
    public synchronized boolean recordEvent(int eventType, String eventId) {
        boolean result = false;

        // Returns false for an empty id, for a disabled limit, or on the first sighting after
        // inserting. Because the method is synchronized, the query-then-insert steps on this
        // instance don't interleave between threads.
        if (!TextUtils.isEmpty(eventId)) {
            if (this.maxCount > 0) {
                EventMonitorRecord record = this.eventHandler.queryRecord(eventId);
                if (record == null) {
                    EventMonitorRecord eventMonitorRecord = new EventMonitorRecord();
                    eventMonitorRecord.setTime(System.currentTimeMillis());
                    eventMonitorRecord.setType(eventType);
                    eventMonitorRecord.setEventId(eventId);
                    this.eventHandler.insertRecord(eventMonitorRecord, this.maxCount);
                } else {
                    // A repeat sighting refreshes the stored record's time by its id and leaves
                    // its type unchanged.
                    this.eventHandler.updateTime(record.getId(), System.currentTimeMillis());
                    result = true;
                }
                return result;
            }
        }
        return result;
    }
}
