/*
 * Gives subclasses insert, bulk insert, update, delete-all and query operations on one SQLite
 * table, built from four hooks: the table name, conversion of an object to ContentValues, parsing
 * of a cursor row, and the WHERE clause for updates. SQL text is built by buildSql for reads and
 * deletes and by buildWhereSql for update conditions. Both double single quotes in inlined values
 * and otherwise leave ? placeholders that the caller's argument array binds. Reads return null
 * rather than an empty list when nothing matches or the query fails.
 */
package com.huawei.wallet.pass.common.cityselect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic helper for one table. The database is fetched once per instance and may be null; every
 * method except insertRow checks for that.
 */
public abstract class CityBaseTableOperator<T> {
    /**
     * These equal the mode values buildSql tests: 1 gives DELETE, and any other value gives
     * SELECT.
     */
    public static final int SQL_DELETE = 1;
    public static final int SQL_SELECT = 2;
    public static final String TAG = "CityBaseTableOperator";
    public SQLiteDatabase database = WalletDBManager.getDatabase();
    public String tableName;

    /**
     * Subclasses return the WHERE clause for update; update passes null as the last argument, so
     * extra key columns become ? placeholders.
     */
    public abstract String buildUpdateWhere(T t, String[] strArr, String[] strArr2);

    public abstract ContentValues toContentValues(T t);

    public abstract void initTableName();

    public abstract T parseCursor(Cursor cursor);

    /**
     * initTableName runs from this constructor, before subclass field initializers, so it must set
     * tableName without relying on subclass state.
     */
    public CityBaseTableOperator() {
        initTableName();
    }

    public void insert(T obj) {
        if (obj != null) {
            if (this.database == null) {
                LogC.errorWithFlagRaw(TAG, "insert sqldb is null", false);
                return;
            }
            insertRow(toContentValues(obj));
        }
    }

    /**
     * Bulk inserts share one transaction, so the rows are committed together; a null or empty list
     * does nothing.
     */
    public void insertAll(List<T> objs) {
        if (objs != null && objs.size() != 0) {
            if (this.database == null) {
                LogC.errorWithFlagRaw(TAG, "insert sqldb is null", false);
                return;
            }
            this.database.beginTransaction();
            for (int i = 0; i < objs.size(); i++) {
                insertRow(toContentValues(objs.get(i)));
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    public long insertRow(ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, for
        // example for a duplicate primary key.
        long result = this.database.insert(this.tableName, null, values);
        LogC.debugWithFlag(TAG, "insertToCache result:" + result, false);
        return result;
    }

    public void deleteAll() {
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "deleteAllCache sqldb is null", false);
        } else {
            // buildSql mode 1 with no conditions gives DELETE FROM <table>, which empties the
            // table.
            this.database.execSQL(buildSql(1, this.tableName, null, null, null, false));
        }
    }

    public int update(T obj, String[] camps, String[] values) {
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "update sqldb is null", false);
            return -1;
        }
        ContentValues contentValues = toContentValues(obj);
        // whereArgs is the values array, so its length must match the ? placeholders the subclass
        // clause leaves for camps; the result is the count of rows changed, or -1 when there is no
        // database.
        int returnCode = this.database.update(this.tableName, contentValues, buildUpdateWhere(obj, camps, null), values);
        LogC.debugWithFlag(TAG, "update returnCode is " + returnCode, false);
        return returnCode;
    }

    public void updateAll(List<T> items, String[] camps, String[] values) {
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "update all  sqldb is null", false);
            return;
        }
        // The finally ends the transaction even when an update throws; if setTransactionSuccessful
        // was not reached, all updates in the batch are rolled back.
        this.database.beginTransaction();
        try {
            for (T item : items) {
                update(item, camps, values);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * table is a column name and values is its value; keys are further columns joined with and,
     * inlined from args when args is given, else left as ? placeholders. Example: table
     * "cityCode", values "A'1", keys {"letters"} and args null give cityCode = 'A''1' and letters
     * =  ? .
     */
    public String buildWhereSql(String table, Object values, String[] keys, String[] args) {
        StringBuilder stringBuilder = new StringBuilder(64);
        if (table != null) {
            stringBuilder.append(table);
            stringBuilder.append(" = '");
            // Doubling single quotes keeps a quote inside the value from ending the SQL string
            // literal.
            stringBuilder.append(String.valueOf(values).replace("'", "''"));
            stringBuilder.append("'");
        }
        LogC.debugWithFlag(TAG, "getUpdateWhereBySql enter", false);
        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                String str;
                // With a leading column every key needs and; without one, only the keys after the
                // first do.
                if (table != null) {
                    stringBuilder.append(" and ");
                    StringBuilder append = new StringBuilder().append(keys[i]).append(" = ");
                    if (args != null) {
                        str = " '" + String.valueOf(args[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    stringBuilder.append(append.append(str).toString());
                } else if (i == 0) {
                    StringBuilder append = new StringBuilder().append(keys[i]).append(" = ");
                    if (args != null) {
                        str = " '" + String.valueOf(args[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    stringBuilder.append(append.append(str).toString());
                } else {
                    stringBuilder.append(" and ");
                    StringBuilder append = new StringBuilder().append(keys[i]).append(" = ");
                    if (args != null) {
                        str = " '" + String.valueOf(args[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    stringBuilder.append(append.append(str).toString());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * condition is an ORDER BY column, not a filter, and sortType picks ASC when true; args bind
     * the ? placeholders for camps.
     */
    public List<T> query(String[] camps, String[] args, String condition, boolean sortType) {
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "getAllItems sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        List<T> items = null;
        try {
            cursor = this.database.rawQuery(buildSql(2, this.tableName, camps, null, condition, sortType), args);
            // items stays null when the cursor is empty, so callers get null for no rows as well
            // as for errors.
            if (cursor != null && cursor.moveToFirst()) {
                items = new ArrayList<>();
                do {
                    items.add(parseCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.logMetadata(TAG, "database error ! sql is :", 907118122, LogErrorConstant.buildErrorParams("getAllItems", "runtime exception"), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the first row whose key column equals value, with no ordering, or null when key is
     * null, nothing matches or the query fails.
     */
    public T getDataByKey(String key, String value) {
        if (key == null) {
            return null;
        }
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "getDataByKey sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(buildSql(2, this.tableName, new String[]{key}, null, null, true), new String[]{value});
            if (!(cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() <= 0)) {
                T parseCursor = parseCursor(cursor);
                return parseCursor;
            }
            return null;
        } catch (RuntimeException e) {
            LogC.logMetadata("BaseTableOperator", "database error ! sql is :", 907118122, LogErrorConstant.buildErrorParams("getAllConfigItems", "runtime exception"), true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Builds a DELETE (mode 1) or SELECT * statement with optional equality conditions and ordering.
    public static final String buildSql(int mode, String tableName, String[] camps, String[] keys, String order, boolean asc) {
        StringBuilder stringBuilder = new StringBuilder(64);
        // Example: mode 2, table city_list, camps {"cityCode"}, keys null, order "letters" and asc
        // true give SELECT * FROM city_list WHERE cityCode =  ?  order by letters ASC.
        if (mode == 1) {
            stringBuilder.append("DELETE FROM ");
        } else {
            stringBuilder.append("SELECT * FROM ");
        }
        stringBuilder.append(tableName);
        LogC.debugWithFlag(TAG, "getExecuteBySql enter", false);
        if (camps != null && camps.length > 0) {
            for (int i = 0; i < camps.length; i++) {
                String str;
                if (i == 0) {
                    stringBuilder.append(" WHERE " + camps[0] + " = ");
                    // keys holds the values to inline, one per column in camps; when keys is null,
                    // each condition is a ? bound later.
                    if (keys != null) {
                        str = "'" + String.valueOf(keys[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    stringBuilder.append(str);
                } else {
                    stringBuilder.append(" AND " + camps[i] + " = ");
                    if (keys != null) {
                        str = " '" + String.valueOf(keys[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    stringBuilder.append(str);
                }
            }
        }
        // order is appended as given; when it is null, no ORDER BY is added and asc is ignored.
        if (order != null) {
            stringBuilder.append(" order by ");
            stringBuilder.append(order);
            if (asc) {
                stringBuilder.append(" ASC");
            } else {
                stringBuilder.append(" DESC ");
            }
        }
        return stringBuilder.toString();
    }
}
