/*
 * Generic base for table access on the wallet's shared SQLite handle, with subclasses supplying
 * the table name, row-to-object mapping, object-to-ContentValues mapping and update key selection.
 * Queries and deletes are turned into SQL text by buildSql, while insertItem, insertAll,
 * updateItem and updateAll go through ContentValues and the SQLiteDatabase insert/update API. Most
 * operations log and swallow database errors, returning null, 0, -1 or nothing so that callers
 * check return values rather than catch exceptions. A second family of queries joins pass_cardinfo
 * to pass_expand on passTypeIdentifier regardless of tableName, and readItem maps each joined row.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseTableOperator<T> {
    public static final String logTag = "BaseTableOperator";

    /**
     * Mode for buildSql: DELETE with equality on every given column.
     */
    public static final int MODE_DELETE = 1;

    /**
     * Mode for buildSql: SELECT *; any mode other than MODE_DELETE and MODE_DELETE_BELOW builds a
     * SELECT.
     */
    public static final int MODE_QUERY = 2;

    /**
     * Mode for buildSql: DELETE where the first column is less than its value and the rest are
     * equal.
     */
    public static final int MODE_DELETE_BELOW = 3;

    /**
     * Fetched once at construction and may be null; updateItem's retry path and
     * isNoDatabaseFileExceptionOccur re-fetch it, and every other method just logs and returns
     * early when it is null.
     */
    public SQLiteDatabase database = WalletDBManager.b();

    /**
     * Set by the subclass in initialize(); every single-table statement uses it.
     */
    public String tableName;


    /**
     * initialize() runs from this constructor before any subclass field initializers, so a
     * subclass must set tableName there without relying on its own initialized fields.
     */
    public BaseTableOperator() {
        initialize();
    }

    /**
     * The third argument is used as the ORDER BY column, not for grouping; no not-null filter is
     * applied.
     */
    public int countItems(String[] whereColumns, String[] whereValues, String columnToGroupBy, boolean ascending) {
        return countItemsOrdered(whereColumns, whereValues, columnToGroupBy, ascending, "");
    }

    /**
     * Same as buildSql with no not-null column filter.
     */
    public static final String buildQuery(int mode, String tableName, String[] columns, String[] values,
                                          String orderBy,
                                          boolean ascendingOrder) {
        return buildSql(mode, tableName, columns, values, orderBy, ascendingOrder, "");
    }

    // Doubles single quotes so a literal value cannot end the quoted string
    private static String escapeSqlValue(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds a DELETE or SELECT statement; MODE_DELETE_BELOW compares the first column with "<".
     */
    public static final String buildSql(int mode, String tableName, String[] columns, String[] values, String orderBy,
                                        boolean ascendingOrder, String columnNotNullField) {

        StringBuilder sqlBuilder = new StringBuilder(64);

        if (mode == MODE_DELETE) {
            sqlBuilder.append("DELETE FROM ");
        } else if (mode == MODE_DELETE_BELOW) {
            sqlBuilder.append("DELETE FROM ");
        } else {
            sqlBuilder.append("SELECT * FROM ");
        }

        sqlBuilder.append(tableName);

        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                if (i == 0) {
                    // Only the first column can take the less-than comparison, so
                    // MODE_DELETE_BELOW with {time} and {"100"} yields DELETE FROM t WHERE time <
                    // '100'.
                    if (mode == MODE_DELETE_BELOW) {
                        sqlBuilder.append(" WHERE " + columns[i] + " < ");
                        sqlBuilder.append(values != null ? "'" + escapeSqlValue(values[i]) + "'" : " ? ");
                    } else {
                        sqlBuilder.append(" WHERE " + columns[0] + " = ");
                        sqlBuilder.append(values != null ? "'" + escapeSqlValue(values[i]) + "'" : " ? ");
                    }
                } else {
                    sqlBuilder.append(" AND " + columns[i] + " = ");
                    sqlBuilder.append(values != null ? " '" + escapeSqlValue(values[i]) + "'" : " ? ");
                }

            }
        }

        // The not-null filter joins with AND after existing conditions, or starts the WHERE clause
        // when there are no columns.
        if (columns != null && columns.length > 0 && !TextUtils.isEmpty(columnNotNullField)) {
            sqlBuilder.append(" AND " + columnNotNullField + " is not null");
        } else if (!TextUtils.isEmpty(columnNotNullField)) {
            sqlBuilder.append(" WHERE " + columnNotNullField + " is not null");
        }

        // Ordering is added only to SELECT statements; delete modes ignore orderBy and
        // ascendingOrder.
        if (orderBy != null && mode != MODE_DELETE && mode != MODE_DELETE_BELOW) {
            sqlBuilder.append(" order by ");
            sqlBuilder.append(orderBy);
            sqlBuilder.append(ascendingOrder ? " ASC" : " DESC ");
        }
        return sqlBuilder.toString();
    }

    /**
     * Writes every value from toContentValues(obj) to rows matched by the subclass's
     * buildKeySelection, binding updateValues to its placeholders; returns the affected row count,
     * or -1 on a null database or SQLite error.
     */
    public int updateItem(T obj, String[] updateFields, String[] updateValues) {
        if (database == null) {
            LogC.j(logTag, "update , sqldb is null", false);
            return -1;
        }
        ContentValues cValues = toContentValues(obj);
        String whereClause = buildKeySelection(obj, updateFields, null);

        int returnCode;
        try {
            returnCode = database.update(tableName, cValues, whereClause, updateValues);
        } catch (IllegalStateException e) {
            LogC.t(logTag, "update, sqldb is closed, retry once", false);
            database = WalletDBManager.b();
            returnCode = retryUpdate(cValues, whereClause, updateValues);
        } catch (SQLiteReadOnlyDatabaseException e) {
            LogC.e(logTag, "update, occur SQLiteReadOnlyDatabaseException");
            return -1;
        } catch (SQLiteException e) {
            LogC.e(logTag, "update, occur SQLiteException");
            return -1;
        }
        // One row is the expected result, so any other count is logged but still returned.
        if (returnCode != 1) {
            LogC.j(logTag, "update returnCode is " + returnCode, false);
        }
        return returnCode;
    }


    /**
     * Groups all updates into one transaction; updateItem swallows its own errors, so a failed row
     * does not stop the loop and the transaction is still marked successful.
     */
    public void updateAll(List<T> data, String[] updateFields, String[] updateValues) {
        if (database == null) {
            LogC.j(logTag, "update all  , sqldb is null", false);
            return;
        }
        database.beginTransaction();
        for (T obj : data) {
            updateItem(obj, updateFields, updateValues);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns the open cursor without closing it, so the caller owns it and must close it; null
     * when the database is null or the query throws.
     */
    public Cursor queryCursor(String[] whereColumns, String[] whereValues, String columnToGroupBy,
                              boolean ascending) {
        Cursor cursor = null;
        if (database == null) {
            LogC.j(logTag, "getAllItems , sqldb is null", false);
            return null;
        }
        try {
            // whereValues bind to the placeholders, so its length must match whereColumns.
            cursor = database.rawQuery(buildQuery(MODE_QUERY, tableName, whereColumns, null, columnToGroupBy,
                    ascending), whereValues);
        } catch (RuntimeException e) {
            LogC.j(logTag, " getAllItems database error ! RuntimeException", false);
        }
        return cursor;
    }

    /**
     * key is a column name and cardNo the value bound for it; only the first matching row is
     * mapped, and null comes back when there is no key, no database, no row or an error.
     */
    public T queryByKey(String key, String cardNo) {
        T t = null;
        if (key == null) {
            return null;
        }
        if (database == null) {
            LogC.j(logTag, "getDataByKey , sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(buildQuery(MODE_QUERY, tableName, new String[]{key}, null, null, true),
                    new String[]{cardNo});
            if ((cursor != null) && (cursor.moveToFirst()) && cursor.getColumnCount() > 0) {
                t = readItem(cursor);
            }
        } catch (RuntimeException e) {
            LogC.j(logTag, " getDataByKey database error ! RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    /**
     * Maps the cursor's current row to an item; the cursor is already positioned by the caller.
     */
    public abstract T readItem(Cursor cursor);

    /**
     * Returns the WHERE clause for updateItem; updateItem always passes null as the values
     * argument.
     */
    public abstract String buildKeySelection(T obj, String[] updateFields, String[] updateValues);

    /**
     * Counts rows by running the full SELECT and reading the cursor's count, so it returns 0 for
     * no rows, a null database or any runtime error.
     */
    public int countItemsOrdered(String[] whereColumns, String[] whereValues, String columnToGroupBy,
                                 boolean ascending, String columnNotNullField) {
        Cursor cursor = null;
        int size = 0;
        if (database == null) {
            LogC.j(logTag, "getItemSize , sqldb is null", false);
            return 0;
        }
        try {
            cursor = database.rawQuery(buildSql(MODE_QUERY, tableName, whereColumns, null,
                    columnToGroupBy, ascending, columnNotNullField), whereValues);
            if ((cursor != null) && (cursor.moveToFirst())) {
                size = cursor.getCount();
            }
        } catch (RuntimeException e) {
            LogC.j(logTag, " getItemSize database error ! RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Builds a condition without the WHERE keyword: columnToGroupBy equals value, then each where
     * column joined by " and ", for example ("id", 5, {a}, null) gives id = '5' and a = ?; a null
     * value becomes the text 'null' through String.valueOf.
     */
    public String buildConditionSql(String columnToGroupBy, Object value, String[] whereColumns,
                                    String[] whereValues) {
        StringBuilder sqlBuilder = new StringBuilder(64);
        if (columnToGroupBy != null) {
            sqlBuilder.append(columnToGroupBy);
            sqlBuilder.append(" = '");
            sqlBuilder.append(escapeSqlValue(value));
            sqlBuilder.append("'");
        }
        if (whereColumns != null && whereColumns.length > 0) {
            for (int i = 0; i < whereColumns.length; i++) {
                // With a leading condition every where column needs " and " before it; without one
                // only columns after the first do.
                if (columnToGroupBy != null) {
                    sqlBuilder.append(" and ");
                    sqlBuilder.append(whereColumns[i] + " = " + (whereValues != null ? " '"
                            + escapeSqlValue(whereValues[i]) + "'" : " ? "));
                } else {
                    if (i == 0) {
                        sqlBuilder.append(whereColumns[i] + " = " + (whereValues != null ? " '"
                                + escapeSqlValue(whereValues[i]) + "'" : " ? "));
                    } else {
                        sqlBuilder.append(" and ");
                        sqlBuilder.append(whereColumns[i] + " = " + (whereValues != null ? " '"
                                + escapeSqlValue(whereValues[i]) + "'" : " ? "));
                    }
                }
            }
        }
        return sqlBuilder.toString();
    }

    /**
     * Null items are ignored; the insert result is discarded.
     */
    public void insertItem(T obj) {
        if (obj == null) {
            return;
        }
        insertValues(toContentValues(obj));
    }

    /**
     * Inserts all items in one transaction; insertValues catches every exception, so a failed row
     * yields -1 and a log line but the rest still go in and the transaction commits.
     */
    public void insertAll(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.database == null) {
            LogC.j(logTag, "insert , sqldb is null", false);
            return;
        }
        database.beginTransaction();
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            insertValues(toContentValues(item));
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns the new row id, or -1 when the database is null or the insert throws.
     */
    public long insertValues(ContentValues cValues) {
        long insertResult = -1L;
        if (database != null) {
            try {
                insertResult = database.insert(tableName, null, cValues);
            } catch (Exception e) {
                LogC.j(logTag, "insertToCache Exception:", false);
            }
            LogC.m(logTag, "insertToCache result:" + insertResult, false);
        } else {
            LogC.j(logTag, "sqldb is null", false);
        }
        return insertResult;
    }

    public abstract ContentValues toContentValues(T paramT);

    /**
     * Probes the table with a plain SELECT *, returning true only when the resulting exception
     * message contains "no such table" or "no column named passversion" in any letter case; a
     * successful query, a null database or any other error returns false.
     */
    public boolean isNoDatabaseFileExceptionOccur() {
        if (this.database == null) {
            this.database = WalletDBManager.b();
        }
        if (this.database == null) {
            String errorMsg = "isNoDatabaseFileExceptionOccur, sqldb == null and return false";
            LogC.j(logTag, errorMsg, false);
            ReportUtil.newBuilder(logTag).setLogDesc(errorMsg).commit();
            return false;
        }

        Cursor cursor = null;
        String logMsg;
        try {
            // Only the thrown exception matters here; the row count is merely logged.
            cursor = database.rawQuery(buildSql(MODE_QUERY, tableName, null, null, null, false, ""), null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                logMsg = "isNoDatabaseFileExceptionOccur, cursor.getCount(): " + cursor.getCount();
                LogC.m(logTag, logMsg, false);
            }
            return false;
        } catch (RuntimeException e) {
            String exMsg = e.getMessage();
            boolean result = (!StringUtil.isEmpty(exMsg, false))
                    && ((exMsg.toLowerCase(Locale.ENGLISH).contains("no such table")) || (exMsg.toLowerCase(
                    Locale.ENGLISH).contains("no column named passversion")));

            String msg = "isNoDatabaseFileExceptionOccur, isNoDatabaseFileExceptionOccur: " + result;
            LogC.j(logTag, msg, false);
            ReportUtil.newBuilder(logTag).setLogDesc(msg + "|" + exMsg).commit();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Ignores tableName and reads every joined row of pass_cardinfo with its pass_expand match;
     * returns null rather than an empty list when there are no rows or an error occurs.
     */
    public List<T> queryMainSubTableData() {
        List<T> resultList = null;

        if (database == null) {
            LogC.j(logTag, "getAllItems , sqldb is null", false);
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "select * from pass_cardinfo left join pass_expand on pass_cardinfo.passTypeIdentifier = " +
                            "pass_expand.passTypeIdentifier",
                    null);

            if ((cursor != null) && (cursor.moveToFirst())) {
                resultList = new ArrayList<T>();
                do {
                    T t = readItem(cursor);
                    resultList.add(t);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.j(logTag, "queryMainSubTableData queryMainSubTableData ", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    public List<T> queryMainSubTable(String[] cardInfoNeedSelect, String[] expandNeedSelect, String[] arryWhereValue,
                                     String orderField) {
        return queryMainSubTableWithOrder(cardInfoNeedSelect, expandNeedSelect, arryWhereValue,
                orderField, null);
    }

    /**
     * Joins pass_cardinfo to pass_expand, filters by the given columns, then either appends
     * querySql verbatim or, when querySql is empty, orders descending by orderField; returns null
     * when nothing matches or the query fails.
     */
    public List<T> queryMainSubTableWithOrder(String[] cardInfoNeedSelect, String[] expandNeedSelect,
                                              String[] arryWhereValue, String orderField, String querySql) {
        List<T> resultList = null;

        if (database == null) {
            LogC.j(logTag, "getAllItems , sqldb is null", false);
            return null;
        }

        Cursor cursor = null;
        try {
            StringBuilder sqlBuild = new StringBuilder(
                    "select * from pass_cardinfo left join pass_expand" +
                            " on pass_cardinfo.passTypeIdentifier = pass_expand.passTypeIdentifier");
            // arryWhereValue both decides whether a WHERE clause is added and supplies the bound
            // values, so its length must equal the combined column counts.
            String queryString = appendWhereClause(sqlBuild, cardInfoNeedSelect, expandNeedSelect, arryWhereValue);
            if (!TextUtils.isEmpty(querySql)) {
                queryString = queryString + querySql;
            } else {
                if (!TextUtils.isEmpty(orderField)) {
                    queryString = queryString + (" order by " + orderField + " desc ");
                }
            }
            if (TextUtils.isEmpty(queryString)) {
                LogC.j(logTag, "queryMainSubTableDataWithCondition sql is empty", false);
            }
            cursor = database.rawQuery(queryString, arryWhereValue);
            if ((cursor != null) && (cursor.moveToFirst())) {
                resultList = new ArrayList<T>();
                do {
                    T t = readItem(cursor);
                    resultList.add(t);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.m(logTag, "queryMainSubTableDataWithCondition RuntimeException ", false);
            WhiteCardHianalyticsUtil.reportLog(logTag, "queryMainSubTableDataWithCondition RuntimeException");
            WhiteCardHianalyticsUtil.reportLog(logTag, "queryMainSubTableDataWithCondition sql");
            HianalyticsSceneInfo sceneInfo =
                    WhiteCardHianalyticsUtil.createSceneInfo("sql_runtime_exception_report", "", 10);
            WhiteCardHianalyticsUtil.setStartTime(sceneInfo);
            WhiteCardHianalyticsUtil.reportSceneBasic(sceneInfo, "001", 9000,
                    "9000",
                    "queryMainSubTableDataWithCondition RuntimeException.", "-1");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Appends a where clause over pass_cardinfo and pass_expand columns when where values are given.
     */
    public final String appendWhereClause(StringBuilder selectSql, String[] cardInfoNeedSelect,
                                          String[] expandNeedSelect, String[] arryWhereValue) {
        if (arryWhereValue == null || arryWhereValue.length <= 0) {
            return selectSql.toString();
        }
        StringBuilder whereCondition = new StringBuilder();

        if (cardInfoNeedSelect != null && cardInfoNeedSelect.length > 0) {
            for (int i = 0; i < cardInfoNeedSelect.length; i++) {
                whereCondition.append("pass_cardinfo." + cardInfoNeedSelect[i]);
                whereCondition
                        .append(i < cardInfoNeedSelect.length - 1 ? " = ? and " : " = ? ");
            }
        }

        if (expandNeedSelect != null && expandNeedSelect.length > 0) {
            // The joining " and " is needed only when pass_cardinfo conditions came first.
            if (!TextUtils.isEmpty(whereCondition)) {
                whereCondition.append(" and ");
            }
            for (int i = 0; i < expandNeedSelect.length; i++) {
                whereCondition.append("pass_expand." + expandNeedSelect[i]);
                whereCondition.append(i < expandNeedSelect.length - 1 ? " = ? and " : " = ? ");
            }
        }

        if (!TextUtils.isEmpty(whereCondition.toString())) {
            selectSql.append(" where ");
            selectSql.append(whereCondition);
        }

        return selectSql.toString();
    }

    /**
     * selectedArgs are inlined as quoted literals by buildQuery, and the delete is reported to
     * analytics before it runs; SQLite errors are logged and dropped.
     */
    public void deleteRows(String[] selectedColumns, String[] selectedArgs) {
        if (database == null) {
            LogC.j(logTag, "delete , sqldb is null", false);
            return;
        }
        try {
            String deleteSql = buildQuery(MODE_DELETE, tableName, selectedColumns, selectedArgs, null, false);
            PassHianalyticsUtil.reportPassDbError("delete, execSQL, mode_1, tbName_" + tableName);
            database.execSQL(deleteSql);
        } catch (SQLiteReadOnlyDatabaseException e) {
            LogC.e(logTag, "delete 2 params, occur SQLiteReadOnlyDatabaseException");
        } catch (SQLiteException e) {
            LogC.e(logTag, "delete 2 params, occur SQLiteException");
        }
    }

    /**
     * Behaves like deleteRows, since buildSql drops the order column and direction for delete
     * statements.
     */
    public void deleteRowsOrdered(String[] selectedColumns, String[] selectedArgs,
                                  String colToOrder, boolean isAscending) {
        if (database == null) {
            LogC.j(logTag, "delete , sqldb is null", false);
            return;
        }
        try {
            String deleteSql = buildQuery(MODE_DELETE, tableName, selectedColumns, selectedArgs, colToOrder,
                    isAscending);
            PassHianalyticsUtil.reportPassDbError("delete, execSQL, mode_1, tbName_" + tableName);
            database.execSQL(deleteSql);
        } catch (SQLiteReadOnlyDatabaseException e) {
            LogC.e(logTag, "delete 4 params, occur SQLiteReadOnlyDatabaseException");
        } catch (SQLiteException e) {
            LogC.e(logTag, "delete 4 params, occur SQLiteException");
        }
    }

    /**
     * Synchronized on this operator; deletes every row of tableName when both the manager's handle
     * and this instance's handle are non-null.
     */
    public synchronized void deleteAll() {
        if (WalletDBManager.b() == null) {
            LogC.j(logTag, "deleteAllCache , WalletDBManager.getDB() is null", false);
            return;
        }
        if (database == null) {
            LogC.j(logTag, "deleteAllCache , sqldb is null", false);
            return;
        }
        try {
            String deleteSql = buildQuery(MODE_DELETE, tableName, null, null, null, false);
            PassHianalyticsUtil.reportPassDbError("deleteAllCache, execSQL mode_1, tbName_" + tableName);
            database.execSQL(deleteSql);
        } catch (SQLiteReadOnlyDatabaseException e) {
            LogC.e(logTag, "deleteAllCache() occur SQLiteReadOnlyDatabaseException");
        } catch (SQLiteException e) {
            LogC.e(logTag, "deleteAllCache() occur SQLiteException");
        }
    }

    /**
     * deleteByCondition
     * modeDeleteControl:MODE_DELETE and MODE_DELETE_BELOW(Except MODE_QUERY)
     */
    public void deleteByCondition2(int modeDeleteControl, String[] selectedColumns, String[] selectedArgs) {
        if (database == null) {
            LogC.j(logTag, "deleteByCondition(), sqldb is null", false);
            return;
        }
        String deleteSql = buildQuery(modeDeleteControl, tableName, selectedColumns, selectedArgs, null, false);
        PassHianalyticsUtil.reportPassDbError("deleteByCondition, execSQL, mode_" + modeDeleteControl + ", " +
                "tbName_" + tableName);
        database.execSQL(deleteSql);
    }

    /**
     * Shorthand for queryAllItems with no not-null column filter.
     */
    public List<T> queryItems(String[] whereFields, String[] whereValues, String colToOrder, boolean isAscending) {
        return queryAllItems(whereFields, whereValues, colToOrder, isAscending, "");
    }

    /**
     * Maps every row matching the built SELECT through readItem in cursor order; returns null, not
     * an empty list, when there are no rows, no database or an error.
     */
    public List<T> queryAllItems(String[] whereColumns, String[] whereValues, String columnToGroupBy, boolean ascending,
                                 String columnNotNullField) {
        List<T> result = null;
        Cursor cursor = null;

        if (database == null) {
            LogC.j(logTag, "getAllItems , sqldb is null", false);
            return null;
        }

        try {
            cursor = database.rawQuery(buildSql(MODE_QUERY, tableName, whereColumns, null,
                    columnToGroupBy, ascending, columnNotNullField), whereValues);
            if ((cursor != null) && (cursor.moveToFirst())) {
                result = new ArrayList<T>();
                do {
                    T t = readItem(cursor);
                    result.add(t);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.j(logTag, " getAllItems database error ! RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Second and final update attempt after a closed-handle failure; any exception, including
     * another IllegalStateException, returns -1 with no further retry.
     */
    public final int retryUpdate(ContentValues cValues, String whereClause, String[] updateValues) {
        if (database == null) {
            LogC.j(logTag, "retryUpdate, sqldb is null", false);
            return -1;
        }
        try {
            return database.update(tableName, cValues, whereClause, updateValues);
        } catch (IllegalStateException e) {
            LogC.j(logTag, "retryUpdate, sqldb is closed", false);
            return -1;
        } catch (SQLiteReadOnlyDatabaseException e) {
            LogC.e(logTag, "retryUpdate, occur SQLiteReadOnlyDatabaseException");
            return -1;
        } catch (SQLiteException e) {
            LogC.e(logTag, "retryUpdate, occur SQLiteException");
            return -1;
        }
    }

    /**
     * Called from the constructor; subclasses set tableName here.
     */
    public abstract void initialize();

}
