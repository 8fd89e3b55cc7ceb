package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.EventDao;
import com.huawei.openalliance.ad.ppskit.db.bean.EventMonitorRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.ThirdPartyEventRecord;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad service's event store: events are not sent (there is no ad server), so
 * none is kept. Queries find nothing and writes are dropped.
 */
public class EventDaoHandler implements EventDao {
    private static final String TAG = "EventDaoHandler";

    private static volatile EventDaoHandler instance;

    private EventDaoHandler() {
    }

    public static EventDaoHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDaoHandler.class) {
                if (instance == null) {
                    instance = new EventDaoHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public long insert(Class<? extends EventRecord> cls, EventRecord record) {
        return -1L;
    }

    @Override
    public EventMonitorRecord queryMonitorByKey(String key) {
        return null;
    }

    @Override
    public Map<String, EventRecord> queryEventsByType(Class<? extends EventRecord> clazz, int type) {
        return Collections.emptyMap();
    }

    @Override
    public void updateCount(long rowId, int newCount) {
        AdLogger.debug(TAG, "updateCount: no event store");
    }

    @Override
    public void updateFailMonitors(long rowId, List<String> failMonitors) {
        AdLogger.debug(TAG, "updateFailMonitors: no event store");
    }

    @Override
    public void updateMonitor(EventMonitorRecord monitor, int status) {
        AdLogger.debug(TAG, "updateMonitor: no event store");
    }

    @Override
    public void insertThirdParty(ThirdPartyEventRecord event) {
        AdLogger.debug(TAG, "insertThirdParty: no event store");
    }

    @Override
    public void updateEvents(Class<? extends EventRecord> clazz, String url, String sign, long timestamp, List<String> urls) {
        AdLogger.debug(TAG, "updateEvents: no event store");
    }

    @Override
    public void deleteEvents(Class<? extends EventRecord> clazz, List<String> ids) {
        AdLogger.debug(TAG, "deleteEvents: no event store");
    }

    @Override
    public void updateTimestamp(String sign, long timestamp) {
        AdLogger.debug(TAG, "updateTimestamp: no event store");
    }

    @Override
    public void deleteMonitorRecord(String key, String eventId) {
        AdLogger.debug(TAG, "deleteMonitorRecord: no event store");
    }

    @Override
    public List<ThirdPartyEventRecord> queryThirdPartyEvents(long timestamp, int cfgCode) {
        return Collections.emptyList();
    }

    @Override
    public void removeFailMonitors(long rowId, List<String> failMonitors) {
        AdLogger.debug(TAG, "removeFailMonitors: no event store");
    }

    @Override
    public void deleteThirdPartyEvents(List<String> ids) {
        AdLogger.debug(TAG, "deleteThirdPartyEvents: no event store");
    }

    @Override
    public void deleteBefore(long timestamp, int type) {
        AdLogger.debug(TAG, "deleteBefore: no event store");
    }
}
