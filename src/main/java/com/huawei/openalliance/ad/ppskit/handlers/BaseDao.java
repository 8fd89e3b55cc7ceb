package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.AdsDbHelper;
import com.huawei.openalliance.ad.ppskit.BaseDbHelper;
import com.huawei.openalliance.ad.ppskit.db.bean.BaseDbRecord;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: reads and writes records in the table of their class, in the ads database
 * unless {@link #getStorage()} names another. Values always go in as arguments.
 */
public abstract class BaseDao {
    private static final String TAG = "BaseDao";

    protected final Context context;

    protected BaseDao(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public BaseDbHelper getStorage() {
        return AdsDbHelper.getInstance(context);
    }

    private static String table(Class<? extends BaseDbRecord> clazz) {
        return clazz.getSimpleName();
    }

    private static String where(DbWhereClause clause) {
        return clause == null ? null : clause.getClause();
    }

    protected <T extends BaseDbRecord> List<T> query(Class<T> clazz, String[] columns, DbWhereClause clause,
            String[] args, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = getStorage().getReadableDatabase();
        try (Cursor cursor = db.query(table(clazz), columns, where(clause), args, null, null, orderBy, limit)) {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                record.readFrom(cursor);
                result.add(record);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            AdLogger.warn(TAG, "query %s failed: %s", table(clazz), e.getClass().getSimpleName());
        }
        return result;
    }

    protected long insert(Class<? extends BaseDbRecord> clazz, ContentValues values) {
        return getStorage().getWritableDatabase().insert(table(clazz), null, values);
    }

    protected int update(Class<? extends BaseDbRecord> clazz, ContentValues values, DbWhereClause clause,
            String[] args) {
        return getStorage().getWritableDatabase().update(table(clazz), values, where(clause), args);
    }

    protected int delete(Class<? extends BaseDbRecord> clazz, DbWhereClause clause, String[] args) {
        return getStorage().getWritableDatabase().delete(table(clazz), where(clause), args);
    }

    /** Clears what the DAO keeps for the process; subclasses then clear their own tables. */
    public void clearAll(String processName) {
        AdLogger.info(TAG, "clear all of %s", processName);
    }
}
