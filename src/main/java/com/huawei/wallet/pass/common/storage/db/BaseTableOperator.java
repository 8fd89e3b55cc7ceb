/*
 * Provides generic SQLite access for one entity type T. Subclasses name their table in
 * setTableName and map T to and from rows through getContentValuesByObj, getItem and
 * getDetailUpdateKeyBySql; this class builds the SQL and runs deletes, queries, inserts and
 * updates. The constructor takes the shared database from WalletDBManager and then calls
 * setTableName, before any subclass field initializers have run. Every operation first checks
 * sqldb and, when it is absent, logs and returns null, -1 or nothing. Batch insert and update wrap
 * the per-item calls in one transaction, which commits only if no item throws.
 */
package com.huawei.wallet.pass.common.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * db table data opertaor base class
 */
public abstract class BaseTableOperator<T> {
    /**
     * Selector for getExecuteBySql; any value other than DELETE produces a SELECT.
     */
    protected static final int DELETE = 1;

    protected static final int SELECT = 2;

    protected String tableName;

    /**
     * Taken once in the constructor and may be null, which each operation checks before use.
     */
    protected SQLiteDatabase sqldb;

    /**
     * 设置表名
     */
    public abstract void setTableName();

    public BaseTableOperator() {
        sqldb = WalletDBManager.getDatabase();
        setTableName();
    }

    /**
     * 将对象转换为ContentValues
     *
     * @param object T
     * @return ContentValues
     */
    public abstract ContentValues getContentValuesByObj(T object);

    /**
     * 根据 objects where获取更新条件
     *
     * @param object T
     * @return String
     */
    public abstract String getDetailUpdateKeyBySql(T object, String[] whereCondition, String[] whereValues);

    /**
     * 根据 CURSOR获取对象
     *
     * @param cursor Cursor
     * @return T
     */
    public abstract T getItem(Cursor cursor);

    /**
     * 根据 whereCondition ， whereValues生成查询或删除的SQL
     *
     * @param procedure    int
     * @param tableName    table name
     * @param whereArgs    where conditions args
     * @param whereValues  values
     * @param sortBy       sort by
     * @param isAscendling false for Descendling
     * @return DELETE SELECT
     */
    public static final String getExecuteBySql(int procedure, String tableName, String[] whereArgs, String[] whereValues,
                                               String sortBy, boolean isAscendling) {
        // Example: DELETE on "spcardinfo" with whereArgs {"transactionId"} and whereValues {"a'b"}
        // gives "DELETE FROM spcardinfo WHERE transactionId = 'a''b'". With whereValues null it
        // gives "... WHERE transactionId =  ? " for bind arguments. When whereValues is given, it
        // must have at least as many entries as whereArgs, or the indexed loop throws.
        StringBuilder builder = new StringBuilder(64);
        if (procedure == DELETE) {
            builder.append("DELETE FROM ");
        } else {
            builder.append("SELECT * FROM ");
        }
        builder.append(tableName);
        if (whereArgs != null && whereArgs.length > 0) {
            for (int i = 0; i < whereArgs.length; i++) {
                if (i == 0) {
                    builder.append(" WHERE " + whereArgs[0] + " = ");
                    builder.append(whereValues != null ? ("'" + escapeSqlValue(whereValues[i]) + "'") : " ? ");
                } else {
                    builder.append(" AND " + whereArgs[i] + " = ");
                    builder.append(whereValues != null ? (" '" + escapeSqlValue(whereValues[i]) + "'") : " ? ");
                }
            }
        }

        // Ordering is added only to SELECT statements; the ascending form ends in " ASC" and the
        // descending form carries a trailing space.
        if (sortBy != null && procedure != DELETE) {
            builder.append(" order by ");
            builder.append(sortBy);
            builder.append(isAscendling ? " ASC" : " DESC ");
        }
        return builder.toString();
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSqlValue(Object value) {
        // Doubling each single quote keeps the value inside its quoted literal; String.valueOf
        // turns null into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据 condition values 获取更新的where条件
     */
    public String getUpdateWhereBySql(String where, Object obj, String[] whereCondition, String[] whereValus) {
        // Builds a bare WHERE clause for SQLiteDatabase.update: an optional "where = 'obj'" term,
        // then each whereCondition joined by " and ". Example: where "transactionId", obj "t1",
        // whereCondition {"status"} and whereValus null give "transactionId = 't1' and status =  ?
        // ". When where is null and whereCondition is empty, it returns an empty string.
        StringBuilder builder = new StringBuilder(64);
        if (where != null) {
            builder.append(where);
            builder.append(" = '");
            builder.append(escapeSqlValue(obj));
            builder.append("'");
        }
        if (whereCondition != null && whereCondition.length > 0) {
            for (int i = 0; i < whereCondition.length; i++) {
                if (where != null) {
                    builder.append(" and ");
                    builder.append(whereCondition[i] + " = " + (whereValus != null ? (" '" + escapeSqlValue(whereValus[i]) + "'") : " ? "));
                } else {
                    if (i == 0) {
                        builder.append(whereCondition[i] + " = " + (whereValus != null ? (" '" + escapeSqlValue(whereValus[i]) + "'") : " ? "));
                    } else {
                        builder.append(" and ");
                        builder.append(whereCondition[i] + " = " + (whereValus != null ? (" '" + escapeSqlValue(whereValus[i]) + "'") : " ? "));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * delete cache items by conditions
     *
     * @param whereArgs   String[]
     * @param whereValues String[]
     * @param sortColumn  String
     * @param isAsc       boolean
     */
    public void delete(String[] whereArgs, String[] whereValues, String sortColumn, boolean isAsc) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "delete , sqldb is null", false);
            return;
        }

        // There is no try/catch here, unlike deleteAllCache, so SQLite errors reach the caller.
        sqldb.execSQL(getExecuteBySql(DELETE, tableName, whereArgs, whereValues, sortColumn, isAsc));
    }

    /**
     * delete cache items by key
     *
     * @param keyId String
     * @param value String
     */
    public void delete(String keyId, String value) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "delete , sqldb is null", false);
            return;
        }

        String[] whereArg = {keyId};
        String[] whereValue = {value};
        // Deletes by a single column, with the value inlined as an escaped literal and no sort.
        String sql = getExecuteBySql(DELETE, tableName, whereArg, whereValue, null, false);

        sqldb.execSQL(sql);
    }

    /**
     * delete all cache items
     */
    public void deleteAllCache() {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "deleteAllCache , sqldb is null", false);
            return;
        }

        try {
            // There is no WHERE clause, so every row of the table is removed; read-only and other
            // SQLite failures are logged and swallowed.
            String sql = getExecuteBySql(DELETE, tableName, null, null, null, false);
            sqldb.execSQL(sql);
        } catch (SQLiteReadOnlyDatabaseException ex) {
            LogC.error("BaseTableOperator", "deleteAllCache() occur SQLiteReadOnlyDatabaseException", false);
        } catch (SQLiteException exception) {
            LogC.error("BaseTableOperator", "deleteAllCache() occur SQLiteException", false);
        }
    }

    /**
     * get all cache items
     *
     * @param whereArgs   String[]
     * @param whereValues String[]
     * @param sortColumn  String
     * @param isAsc       boolean
     * @return List
     */
    public List<T> getAllItems(String[] whereArgs, String[] whereValues, String sortColumn, boolean isAsc) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "getAllItems , sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        List<T> datas = null;
        try {
            // whereValues are passed as bind arguments rather than inlined, so they fill the " ? "
            // placeholders in order. The method returns null both when the query finds no rows and
            // when it fails; a list is created only once a first row exists.
            cursor = sqldb.rawQuery(getExecuteBySql(SELECT, tableName, whereArgs, null, sortColumn, isAsc), whereValues);
            if (cursor != null && cursor.moveToFirst()) {
                datas = new ArrayList<T>();
                do {
                    // getItem maps the current row; a subclass may write to the database from here
                    // while this cursor is still open.
                    datas.add(getItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.reportError("BaseTableOperator", "database error ! sql is :", 907118122, LogErrorConstant.getErrorDesc("getAllItems", "runtime exception"), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 一次性批量插入
     *
     * @param dataList List
     */
    public void insert(List<T> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        if (sqldb == null) {
            LogC.error("BaseTableOperator", "insert , sqldb is null", false);
            return;
        }
        // One transaction covers the whole list, so an exception from any item skips
        // setTransactionSuccessful and endTransaction rolls back every item. A -1 result from
        // insertToCache does not throw, so it does not abort the batch.
        sqldb.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                insertToCache(getContentValuesByObj(dataList.get(i)));
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * 插入对象
     *
     * @param item T
     */
    public void insert(T item) {
        if (item == null) {
            return;
        }

        ContentValues cache = getContentValuesByObj(item);
        insertToCache(cache);
    }

    /**
     * 一次性批量更新
     *
     * @param dataList List
     * @param whereKey String[]
     * @param value    String[]
     */
    public void update(List<T> dataList, String[] whereKey, String[] value) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "update all  , sqldb is null", false);
            return;
        }
        sqldb.beginTransaction();
        try {
            // dataList must not be null; each element goes through update(T, ...) with the same
            // whereKey and value arrays.
            for (T data : dataList) {
                update(data, whereKey, value);
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * update items
     */
    public int update(T object, String[] whereKey, String[] value) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "update , sqldb is null", false);
            return -1;
        }

        ContentValues cacheDatas = getContentValuesByObj(object);
        // The subclass builds the WHERE clause with null values, so the whereKey entries become "
        // ? " placeholders that value then binds in order. The result is the number of rows
        // changed.
        int returnCode = sqldb.update(tableName, cacheDatas, getDetailUpdateKeyBySql(object, whereKey, null),
                value);
        LogC.info("BaseTableOperator", "update returnCode is " + returnCode, false);
        return returnCode;
    }

    /**
     * get the object data  by id
     *
     * @param keyId   String
     * @param keyName String
     * @return T
     */
    public T getDataByKey(String keyId, String keyName) {
        if (keyId == null) {
            return null;
        }
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "getDataByKey , sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        try {
            String[] whereCondition = {keyId};
            String[] whereValues = {keyName};
            // keyId is used as the column name and keyName as its bound value.
            cursor = sqldb.rawQuery(getExecuteBySql(SELECT, tableName, whereCondition, null, null, true),
                    whereValues);

            // The loop returns on its first pass, so at most the first matching row is mapped; an
            // empty result falls through to null.
            while (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                return getItem(cursor);
            }
        } catch (RuntimeException e) {
            LogC.reportError("BaseTableOperator", "database error ! sql is :", 907118122, LogErrorConstant.getErrorDesc("getAllConfigItems", "runtime exception"), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * insert data into cache
     *
     * @param cache ContentValues
     */
    public long insertToCache(ContentValues cache) {
        if (sqldb == null) {
            LogC.error("BaseTableOperator", "insertToCache , sqldb is null", false);
            return -1;
        }

        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected; that
        // result is passed back to the caller.
        long returnCode = sqldb.insert(tableName, null, cache);
        LogC.info("BaseTableOperator", "insertToCache result:" + returnCode, false);
        return returnCode;
    }
}
