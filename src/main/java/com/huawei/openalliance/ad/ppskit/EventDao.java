/*
 * Persists report events, event monitor records and third-party event records. EventRecord
 * operations take the concrete subclass to act on, so one set of methods covers EventRecord
 * subclasses. Monitors are looked up by key and updated with an int status, and their
 * failed-monitor lists are updated or removed by row id. Third-party events are queried with a
 * timestamp and config code, and deleted by id list.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.EventMonitorRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.ThirdPartyEventRecord;

import java.util.List;
import java.util.Map;

public interface EventDao {
    /**
     * Returns a long from the insert.
     */
    long insert(Class<? extends EventRecord> cls, EventRecord record);
    EventMonitorRecord queryMonitorByKey(String key);
    Map<String, EventRecord> queryEventsByType(Class<? extends EventRecord> clazz, int type);
    void updateCount(long rowId, int newCount);

    void updateFailMonitors(long rowId, List<String> failMonitors);
    void updateMonitor(EventMonitorRecord monitor, int status);
    void insertThirdParty(ThirdPartyEventRecord event);
    /**
     * Updates events of the given class using a URL, a sign, a timestamp and a list of URLs.
     */
    void updateEvents(Class<? extends EventRecord> clazz, String url, String sign, long timestamp, List<String> urls);
    void deleteEvents(Class<? extends EventRecord> clazz, List<String> ids);
    void updateTimestamp(String sign, long timestamp);

    void deleteMonitorRecord(String key, String eventId);
    List<ThirdPartyEventRecord> queryThirdPartyEvents(long timestamp, int cfgCode);
    void removeFailMonitors(long rowId, List<String> failMonitors);
    void deleteThirdPartyEvents(List<String> ids);

    /**
     * Deletes using a timestamp cutoff and an int type.
     */
    void deleteBefore(long timestamp, int type);
}
