package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.EventMonitorRecord;

import java.util.List;

/**
 * The monitored events in the kit's database: at most the given number are kept, the most
 * recently seen first.
 */
public class EventMonitorRecordHandler extends BaseDao {
    private static final byte[] LOCK = new byte[0];

    private static EventMonitorRecordHandler instance;

    private EventMonitorRecordHandler(Context context) {
        super(context);
    }

    public static EventMonitorRecordHandler getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventMonitorRecordHandler(context);
            }
            return instance;
        }
    }

    /** The record of the event, or null when it was not seen. */
    public EventMonitorRecord queryRecord(String eventId) {
        List<EventMonitorRecord> records = query(EventMonitorRecord.class, null,
                DbWhereClause.EVENT_MONITOR_BY_EVENT_ID_WHERE, new String[] {eventId}, null, "1");
        return records.isEmpty() ? null : records.get(0);
    }

    /** Stores the record under a new id and drops the oldest beyond maxCount. */
    public void insertRecord(EventMonitorRecord record, int maxCount) {
        synchronized (LOCK) {
            ContentValues values = record.toContentValues(context);
            values.remove("id");
            long rowId = insert(EventMonitorRecord.class, values);
            if (rowId < 0) {
                return;
            }
            ContentValues idValue = new ContentValues();
            idValue.put("id", rowId);
            update(EventMonitorRecord.class, idValue, DbWhereClause.BY_ROW_ID_WHERE,
                    new String[] {String.valueOf(rowId)});
            List<EventMonitorRecord> records = query(EventMonitorRecord.class, null, null, null, "time DESC", null);
            for (int i = maxCount; i < records.size(); i++) {
                delete(EventMonitorRecord.class, DbWhereClause.EVENT_MONITOR_BY_ID_WHERE,
                        new String[] {String.valueOf(records.get(i).getId())});
            }
        }
    }

    public void updateTime(long id, long time) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        update(EventMonitorRecord.class, values, DbWhereClause.EVENT_MONITOR_BY_ID_WHERE,
                new String[] {String.valueOf(id)});
    }
}
