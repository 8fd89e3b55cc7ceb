/*
 * Stores, reads and deletes event rows through a ContentResolver at
 * DataModel.EventColumns.contentUri. insertEventData flattens a HiEvent with toContentValues and
 * inserts it, queryEventListData reads every row back into DBHiEvent objects via readEventList,
 * and deleteEventData removes one row by the _id those objects carry. Each resolver call first
 * checks that the resolver is not null and catches SQLException and SecurityException, logging
 * them. A failure therefore reaches the caller only as no effect, false or null. The column names
 * written in toContentValues and read in readEventList must stay in step.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent.db.operator;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.hiserverevent.db.model.DBHiEvent;
import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HiServerEventOperator {
    public static final String TAG = "HiServerEventOperator:";
    /**
     * May be null; every method that uses it then logs an error and does nothing or returns false
     * or null instead of throwing.
     */
    @Nullable
    public final ContentResolver resolver;

    public HiServerEventOperator(@Nullable ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void deleteEventData(DBHiEvent dbHiEvent) {
        if (dbHiEvent == null) {
            LogC.debug(TAG, " deleteEventData, event is empty.");
            return;
        }
        // The int id becomes the argument by string concatenation, e.g. id 42 gives selection
        // "_id=?" with argument "42".
        deleteRecordInfo(DataModel.EventColumns.contentUri, "_id",
                dbHiEvent.getId() + "");
    }

    /**
     * Deletes rows where column str equals str2, bound as a placeholder argument. A null uri, or a
     * str or str2 that StringUtil.isEmpty reports as empty, makes this a silent no-op, and the
     * deleted-row count is discarded.
     */
    public void deleteRecordInfo(Uri uri, String str, String str2) {
        if (this.resolver == null) {
            LogC.error(TAG, "deleteRecordInfo Content Resolver is null");
        } else if (!(uri == null || StringUtil.isEmpty(str, true) || StringUtil.isEmpty(str2, true))) {
            try {
                this.resolver.delete(uri, str + "=?", new String[]{str2});
            } catch (SQLException exception) {
                LogC.logException(TAG, "deleteRecordInfo sql exception: ", exception, true);
            } catch (SecurityException exception2) {
                LogC.warn(TAG, "deleteRecordInfo sql SecurityException. ", true);
            }
        }
    }

    public final int getColumnIndex(Cursor cursor, String str) {
        return cursor.getColumnIndex(str);
    }

    public void insertEventData(HiEvent dbHiEvent) {
        if (dbHiEvent == null) {
            LogC.debug(TAG, " insertEventData, dbHiEventList is empty.");
        } else {
            insertRecordInfo(DataModel.EventColumns.contentUri, toContentValues(dbHiEvent));
        }
    }

    public void insertRecordInfo(Uri uri, ContentValues contentValues) {
        // The uri and values are checked before the resolver, so null input returns without any
        // log even when the resolver is missing; the new row's Uri is dropped.
        if (!(uri == null || contentValues == null)) {
            if (this.resolver == null) {
                LogC.error(TAG, "insertRecordInfo Content Resolver is null");
                return;
            }
            try {
                this.resolver.insert(uri, contentValues);
            } catch (SQLException exception) {
                LogC.logException(TAG, "insertRecordInfo : SQLException", exception, true);
            } catch (SecurityException exception2) {
                LogC.warn(TAG, "insertRecordInfo SecurityException. ", true);
            }
        }
    }

    /**
     * True only if selecting rows where column str equals str2 yields at least one row; a null
     * resolver, a null cursor or a caught exception gives false.
     */
    public boolean isRecordInfoExist(Uri uri, String str, String str2) {
        boolean isExist = false;
        if (this.resolver == null) {
            LogC.error(TAG, "isRecordInfoExist Content Resolver is null");
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(uri, new String[]{str}, str + "=?", new String[]{str2}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.warn(TAG, "queryCardListInfo sql exception.", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e2) {
            LogC.warn(TAG, "queryCardListInfo sql SecurityException. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return isExist;
    }

    /**
     * Never returns null: a null or empty cursor gives an empty list. The cursor is not closed
     * here, so the caller that opened it must close it. "terminal" is written by toContentValues
     * and is read back into the source code.
     */
    public final List<DBHiEvent> readEventList(Cursor cursor) {
        List<DBHiEvent> event = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorEventListInfoCursor the cursor is empty");
        } else {
            // Reads from the cursor's current position onward, so rows already passed are skipped.
            while (cursor.moveToNext()) {
                DBHiEvent dbHiEvent = new DBHiEvent();
                dbHiEvent.setId(cursor.getInt(getColumnIndex(cursor, "_id")));
                dbHiEvent.setTimestamp(cursor.getString(getColumnIndex(cursor, "curTime")));
                dbHiEvent.setUserId(cursor.getString(getColumnIndex(cursor, "clientId")));
                dbHiEvent.setVersion(cursor.getString(getColumnIndex(cursor, "clientVersion")));
                dbHiEvent.setEventId(cursor.getString(getColumnIndex(cursor, "event")));
                dbHiEvent.setParams(cursor.getString(getColumnIndex(cursor, "commoninfo")));
                dbHiEvent.setSourceCode(cursor.getString(getColumnIndex(cursor, "terminal")));
                event.add(dbHiEvent);
            }
        }
        return event;
    }

    @Nullable
    public List<DBHiEvent> queryEventListData() {
        if (this.resolver == null) {
            LogC.error(TAG, "queryEventListData Content Resolver is null");
            return null;
        } else {
            // Stays null if the query throws, so callers get null for a missing resolver or a
            // caught failure but an empty list for an empty table.
            List<DBHiEvent> eventList = null;
            // Null projection, selection and order fetch every column of every row;
            // try-with-resources closes the cursor that readEventList leaves open.
            try (Cursor cursor = this.resolver.query(DataModel.EventColumns.contentUri, null, null, null, null)) {
                eventList = readEventList(cursor);
            } catch (SQLException e) {
                LogC.logException(TAG, "queryEventListData sql exception. ", e, true);
            } catch (SecurityException e) {
                LogC.warn(TAG, "queryEventListData sql SecurityException. ", true);
            } catch (NullPointerException e2) {
                LogC.warn(TAG, "queryEventListData NullPointerException. ", false);
            }
            return eventList;
        }
    }

    /**
     * Uses the same column names readEventList reads, e.g. getTerminal goes to "terminal" and
     * returns as the source code. No _id is put, and a null event throws here, which
     * insertEventData prevents.
     */
    public final ContentValues toContentValues(HiEvent event) {
        ContentValues values = new ContentValues();
        values.put("curTime", event.getTime());
        values.put("terminal", event.getTerminal());
        values.put("clientId", event.getClientId());
        values.put("clientVersion", event.getClientVersion());
        values.put("commoninfo", event.getCommonInfo());
        values.put("event", event.getEvent());
        return values;
    }

    /**
     * Same guards as deleteRecordInfo plus a null check on the values; the updated-row count is
     * discarded.
     */
    public void updateRecordInfo(Uri uri, String str, String str2, ContentValues contentValues) {
        if (this.resolver == null) {
            LogC.error(TAG, "updateRecordInfo Content Resolver is null");
        } else if (!(uri == null || StringUtil.isEmpty(str, true) || StringUtil.isEmpty(str2, true) || contentValues == null)) {
            try {
                this.resolver.update(uri, contentValues, str + "=?", new String[]{str2});
            } catch (SQLException e) {
                LogC.logException(TAG, "updateRecordInfo sql exception: ", e, true);
            } catch (SecurityException e2) {
                LogC.warn(TAG, "updateRecordInfo sql SecurityException. ", true);
            }
        }
    }
}
