/*
 * Generic SQLite helper that subclasses bind to one table. Subclasses name the table in
 * setTableName, map a Cursor row to T in getItem, map T to ContentValues in getContentValuesByObj
 * and build the update where clause in getDetailUpdateKeyBySql. The base class turns these into
 * insert, select, update and delete calls on the database handle it took from WalletDBManager when
 * constructed, and getExecuteBySql builds the single-table statements. Two query methods instead
 * read a left join of pass_cardinfo with pass_expand on passTypeIdentifier. Every public method
 * checks the handle for null first, then logs and returns null, -1 or nothing.
 */
package com.huawei.wallet.base.pass.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTableOperator<T> {
    /**
     * Values for getExecuteBySql's sqlType: 1 builds a DELETE, and any other value, including 2,
     * builds a SELECT.
     */
    protected static final int DELETE = 1;
    protected static final int SELECT = 2;
    private static final String TAG = BaseTableOperator.class.getSimpleName();
    /**
     * Set only through setTableName, which the constructor calls, so every single-table statement
     * below targets this table.
     */
    protected String tableName;

    protected abstract T getItem(Cursor cursor);

    protected abstract void setTableName();

    public BaseTableOperator() {
        setTableName();
    }

    /**
     * Wraps all inserts in one transaction so the batch commits together; a null or empty list
     * does nothing. Per-row results of insertToCache are not checked, so a row that returns -1
     * does not stop setTransactionSuccessful.
     */
    public void insert(List<T> values) {
        if (values != null && values.size() != 0) {
            if (this.sqldb == null) {
                LogC.e(TAG, "insert , sqldb is null", false);
                return;
            }
            this.sqldb.beginTransaction();
            try {
                for (int i = 0; i < values.size(); i++) {
                    insertToCache(getContentValuesByObj(values.get(i)));
                }
                this.sqldb.setTransactionSuccessful();
            } finally {
                this.sqldb.endTransaction();
            }
        }
    }

    public void insert(T value) {
        if (value != null) {
            insertToCache(getContentValuesByObj(value));
        }
    }

    /**
     * Reads every row of the join with no filter. Returns null, not an empty list, when there are
     * no rows. A RuntimeException is logged, and the rows read so far are returned.
     */
    public List<T> queryMainSubTableData() {
        Cursor c = null;
        if (this.sqldb == null) {
            LogC.e(TAG, "getAllItems , sqldb is null", false);
            return null;
        }
        List<T> items = null;
        try {
            c = this.sqldb.rawQuery("select * from pass_cardinfo left join pass_expand on pass_cardinfo.passTypeIdentifier = pass_expand.passTypeIdentifier", null);
            if (c != null && c.moveToFirst()) {
                items = new ArrayList<>();
                do {
                    T item = getItem(c);
                    items.add(item);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "queryMainSubTableDataWithCondition queryMainSubTableData ", false);
            if (c == null) {
                return items;
            }
            c.close();
            return items;
        } catch (Throwable th2) {
            if (c != null) {
                c.close();
            }
            throw th2;
        }
        return items;
    }

    public List<T> queryMainSubTableDataWithCondition(String[] mainTableValues, String[] subTableValues, String[] sqlParameters, String orderBy) {
        return queryMainSubTableDataWithCondition(mainTableValues, subTableValues, sqlParameters, orderBy, null);
    }

    /**
     * Builds the join query and adds the where clause from appendWhereCondition. It then appends
     * endSql as given or, if endSql is empty, orders descending by orderBy; endSql wins when both
     * are set. On a RuntimeException the error and the SQL text are reported through
     * WhiteCardHianalyticsUtil, and null or the rows read so far are returned.
     */
    public List<T> queryMainSubTableDataWithCondition(String[] mainTableValues, String[] subTableValues, String[] sqlParameters, String orderBy, String endSql) {
        String sql = "select * from pass_cardinfo left join pass_expand on pass_cardinfo.passTypeIdentifier = pass_expand.passTypeIdentifier";
        if (this.sqldb == null) {
            LogC.e(TAG, "getAllItems , sqldb is null", false);
            return null;
        }
        List<T> items = null;
        Cursor c = null;
        try {
            // sqlParameters are bound to the ? placeholders, so their count and order must match
            // the main-table names followed by the sub-table names.
            sql = appendWhereCondition(new StringBuilder("select * from pass_cardinfo left join pass_expand on pass_cardinfo.passTypeIdentifier = pass_expand.passTypeIdentifier"), mainTableValues, subTableValues, sqlParameters);
            if (!TextUtils.isEmpty(endSql)) {
                sql = sql + endSql;
            } else if (!TextUtils.isEmpty(orderBy)) {
                sql = sql + " order by " + orderBy + " desc ";
            } else {
                LogC.i(TAG, "order by sqlite " + TextUtils.isEmpty(sql), false);
            }
            LogC.i(TAG, "queryMainSubTableDataWithCondition sql.empty? " + TextUtils.isEmpty(sql), false);
            c = this.sqldb.rawQuery(sql, sqlParameters);
            if (c != null && c.moveToFirst()) {
                items = new ArrayList<>();
                do {
                    items.add(getItem(c));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (RuntimeException e) {
            LogC.i(TAG, "queryMainSubTableDataWithCondition RuntimeException ", false);
            WhiteCardHianalyticsUtil.reportLog(TAG, "queryMainSubTableDataWithCondition RuntimeException : " + e.getMessage());
            WhiteCardHianalyticsUtil.reportLog(TAG, "queryMainSubTableDataWithCondition sql : " + sql);
            HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.buildEvent("sql_runtime_exception_report", "", 10);
            WhiteCardHianalyticsUtil.startStamp(info);
            WhiteCardHianalyticsUtil.reportEventInfo(info, "001", 9000, "9000", "queryMainSubTableDataWithCondition RuntimeException : " + e.getMessage() + "\n" + "queryMainSubTableDataWithCondition sql :" + sql, "-1");
            if (c != null) {
                c.close();
            }
        } catch (Throwable th2) {
            if (c != null) {
                c.close();
            }
            throw th2;
        }
        return items;
    }

    /** Appends a where clause on the main and sub table columns, only when selection arguments are given. */
    private String appendWhereCondition(StringBuilder sql, String[] mainTableValues, String[] subTableValues, String[] sqlParameters) {
        // Example: main {"id"}, sub {"k","v"} and any non-empty sqlParameters give " where
        // pass_cardinfo.id = ?  and pass_expand.k = ? and pass_expand.v = ? ". Without
        // sqlParameters the query stays unfiltered even if column names are given.
        if (sqlParameters != null && sqlParameters.length > 0) {
            int i;
            StringBuilder whereSql = new StringBuilder();
            if (mainTableValues != null && mainTableValues.length > 0) {
                for (i = 0; i < mainTableValues.length; i++) {
                    whereSql.append("pass_cardinfo." + mainTableValues[i]);
                    whereSql.append(i < mainTableValues.length - 1 ? " = ? and " : " = ? ");
                }
            }
            if (subTableValues != null && subTableValues.length > 0) {
                // Adds the joining " and " only when main-table conditions were written first.
                if (!TextUtils.isEmpty(whereSql)) {
                    whereSql.append(" and ");
                }
                for (i = 0; i < subTableValues.length; i++) {
                    whereSql.append("pass_expand." + subTableValues[i]);
                    whereSql.append(i < subTableValues.length - 1 ? " = ? and " : " = ? ");
                }
            }
            if (!TextUtils.isEmpty(whereSql.toString())) {
                sql.append(" where ");
                sql.append(whereSql);
            }
        }
        return sql.toString();
    }

    /**
     * Selects from this table with a ? placeholder for each column in subTableValues and binds
     * sqlParameters to them through rawQuery. isasc is used only when orderBy is non-null. Returns
     * null when no row matches.
     */
    public List<T> getAllItems(String[] subTableValues, String[] sqlParameters, String orderBy, boolean isasc) {
        if (this.sqldb == null) {
            LogC.e(TAG, "getAllItems , sqldb is null", false);
            return null;
        }
        Cursor c = null;
        List<T> items = null;
        try {
            c = this.sqldb.rawQuery(getExecuteBySql(2, this.tableName, subTableValues, null, orderBy, isasc), sqlParameters);
            if (c == null || !c.moveToFirst()) {
                items = null;
            } else {
                items = new ArrayList<>();
                do {
                    items.add(getItem(c));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, " getAllItems database error ! RuntimeException", false);
            if (c == null) {
                return items;
            }
            c.close();
            return items;
        } catch (Throwable th2) {
            if (c != null) {
                c.close();
            }
            throw th2;
        }
        return items;
    }

    /**
     * Runs the same statement as getAllItems but returns the open cursor, so the caller must close
     * it. Returns null when the query throws.
     */
    public Cursor getCursor(String[] subTableValues, String[] sqlParameters, String orderBy, boolean isasc) {
        if (this.sqldb == null) {
            LogC.e(TAG, "getAllItems , sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.sqldb.rawQuery(getExecuteBySql(2, this.tableName, subTableValues, null, orderBy, isasc), sqlParameters);
        } catch (RuntimeException e) {
            LogC.e(TAG, " getAllItems database error ! RuntimeException", false);
        }
        return cursor;
    }

    /**
     * Looks up by one column with a bound value and maps only the first row. A null column name,
     * no rows or a RuntimeException all give null.
     */
    public T getDataByKey(String subTableValues, String sqlParameters) {
        if (subTableValues == null) {
            return null;
        }
        if (this.sqldb == null) {
            LogC.e(TAG, "getDataByKey , sqldb is null", false);
            return null;
        }
        Cursor c = null;
        try {
            c = this.sqldb.rawQuery(getExecuteBySql(2, this.tableName, new String[]{subTableValues}, null, null, true), new String[]{sqlParameters});
            if (c == null || !c.moveToFirst() || c.getColumnCount() <= 0) {
                if (c != null) {
                    c.close();
                }
                return null;
            }
            T item = getItem(c);
            c.close();
            return item;
        } catch (RuntimeException e) {
            LogC.e(TAG, " getDataByKey database error ! RuntimeException", false);
            if (c == null) {
                return null;
            }
            c.close();
            return null;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    /**
     * Builds "DELETE FROM " plus the table name with no where clause, so every row of the table is
     * removed.
     */
    public synchronized void deleteAllCache() {
        if (WalletDBManager.getDB() == null) {
            LogC.e(TAG, "deleteAllCache , WalletDBManager.getDB() is null", false);
        } else if (this.sqldb == null) {
            LogC.e(TAG, "deleteAllCache , sqldb is null", false);
        } else {
            this.sqldb.execSQL(getExecuteBySql(1, this.tableName, null, null, null, false));
        }
    }

    /**
     * Unlike the query methods, the values are written into the SQL text with single quotes
     * doubled, and execSQL runs it with no bind arguments. orderBy and isasc are appended after
     * the where clause as getExecuteBySql builds them.
     */
    public void delete(String[] subTableValues, String[] sqlParameters, String orderBy, boolean isasc) {
        if (this.sqldb == null) {
            LogC.e(TAG, "delete , sqldb is null", false);
        } else {
            this.sqldb.execSQL(getExecuteBySql(1, this.tableName, subTableValues, sqlParameters, orderBy, isasc));
        }
    }

    public void delete(String[] subTableValues, String[] sqlParameters) {
        if (this.sqldb == null) {
            LogC.e(TAG, "delete , sqldb is null", false);
        } else {
            this.sqldb.execSQL(getExecuteBySql(1, this.tableName, subTableValues, sqlParameters, null, false));
        }
    }

    /**
     * Taken from WalletDBManager once, when each instance is created. If the database is not ready
     * then, this operator keeps a null handle and every method here returns early.
     */
    protected SQLiteDatabase sqldb = WalletDBManager.getDB();

    /**
     * Applies each item's update inside one transaction. The list must be non-null, and the
     * per-item counts are dropped.
     */
    public void update(List<T> values, String[] subTableValues, String[] sqlParameters) {
        if (this.sqldb == null) {
            LogC.e(TAG, "update all  , sqldb is null", false);
            return;
        }
        this.sqldb.beginTransaction();
        try {
            for (T item : values) {
                update(item, subTableValues, sqlParameters);
            }
            this.sqldb.setTransactionSuccessful();
        } finally {
            this.sqldb.endTransaction();
        }
    }

    /**
     * The subclass builds the where clause from the item and subTableValues, receiving null for
     * values. sqlParameters go to SQLiteDatabase.update as the where arguments. Returns the
     * affected row count, or -1 without a database.
     */
    public int update(T values, String[] subTableValues, String[] sqlParameters) {
        if (this.sqldb == null) {
            LogC.e(TAG, "update , sqldb is null", false);
            return -1;
        }
        ContentValues contentValues = getContentValuesByObj(values);
        int i = this.sqldb.update(this.tableName, contentValues, getDetailUpdateKeyBySql(values, subTableValues, null), sqlParameters);
        LogC.i(TAG, "update returnCode is " + i, false);
        return i;
    }

    /**
     * Example: sqlType 2, table t, columns {"a","b"}, values {"x'y","z"}, orderBy "c" and isasc
     * false give "SELECT * FROM t WHERE a = 'x''y' AND b =  'z' order by c DESC ". With null
     * values each condition ends in " ? " for later binding. When sqlParameters is given, it needs
     * at least as many entries as subTableValues.
     */
    public static final String getExecuteBySql(int sqlType, String tableName, String[] subTableValues, String[] sqlParameters, String orderBy, boolean isasc) {
        StringBuilder sb = new StringBuilder(64);
        if (sqlType == 1) {
            sb.append("DELETE FROM ");
        } else {
            sb.append("SELECT * FROM ");
        }
        sb.append(tableName);
        if (subTableValues != null && subTableValues.length > 0) {
            int i = 0;
            while (i < subTableValues.length) {
                String str;
                if (i == 0) {
                    sb.append(" WHERE " + subTableValues[0] + " = ");
                    StringBuilder append = sb;
                    if (sqlParameters != null) {
                        // Doubling single quotes keeps a quote in the value inside the SQL string
                        // literal.
                        str = "'" + String.valueOf(sqlParameters[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    append.append(str);
                } else {
                    sb.append(" AND " + subTableValues[i] + " = ");
                    StringBuilder append = sb;
                    if (sqlParameters != null) {
                        str = " '" + String.valueOf(sqlParameters[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    append.append(str);
                }
                i++;
            }
        }
        if (orderBy != null) {
            sb.append(" order by ");
            sb.append(orderBy);
            sb.append(isasc ? " ASC" : " DESC ");
        }
        return sb.toString();
    }

    /**
     * Starts with primaryKey = 'value' (quotes doubled) when primaryKey is non-null, then joins
     * each subTableValues column with "and". Example: primaryKey "id", value 5, columns {"k"} and
     * no parameters give "id = '5' and k =  ? ". With a null primaryKey the first column gets no
     * leading "and".
     */
    protected String getUpdateWhereBySql(String primaryKey, Object value, String[] subTableValues, String[] sqlParameters) {
        StringBuilder sb = new StringBuilder(64);
        if (primaryKey != null) {
            sb.append(primaryKey);
            sb.append(" = '");
            sb.append(String.valueOf(value).replace("'", "''"));
            sb.append("'");
        }
        if (subTableValues != null && subTableValues.length > 0) {
            for (int i = 0; i < subTableValues.length; i++) {
                String str;
                if (primaryKey != null) {
                    sb.append(" and ");
                    sb.append(subTableValues[i] + " = " + (sqlParameters != null ? " '" + String.valueOf(sqlParameters[i]).replace("'", "''") + "'" : " ? "));
                } else if (i == 0) {
                    StringBuilder append = sb;
                    String str2 = subTableValues[i] + " = ";
                    if (sqlParameters != null) {
                        str = " '" + String.valueOf(sqlParameters[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    append.append(str2 + str);
                } else {
                    sb.append(" and ");
                    StringBuilder append = sb;
                    String str2 = subTableValues[i] + " = ";
                    if (sqlParameters != null) {
                        str = " '" + String.valueOf(sqlParameters[i]).replace("'", "''") + "'";
                    } else {
                        str = " ? ";
                    }
                    append.append(str2 + str);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or -1 when
     * there is no database.
     */
    public long insertToCache(ContentValues value) {
        if (this.sqldb != null) {
            long returnCode = this.sqldb.insert(this.tableName, null, value);
            LogC.i(TAG, "insertToCache result:" + returnCode, false);
            return returnCode;
        }
        LogC.e(TAG, "sqldb is null", false);
        return -1;
    }

    public abstract ContentValues getContentValuesByObj(T item);

    /**
     * Returns the where clause, without the word WHERE, that update passes to
     * SQLiteDatabase.update.
     */
    public abstract String getDetailUpdateKeyBySql(T item, String[] keys, String[] values);
}
