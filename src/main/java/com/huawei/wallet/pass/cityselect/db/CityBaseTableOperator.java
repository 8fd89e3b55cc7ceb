/*
 * Generic SQLite access for one table. The constructor takes the shared wallet database handle and
 * has the subclass set the table name. Subclass hooks turn rows into objects (getItem), turn
 * objects into ContentValues (getContentValuesByObj) and build update WHERE clauses. Batch insert
 * and update run their per-item work inside one transaction. Reads and deletes build SQL text with
 * getExecuteBySql and bind caller values to its "?" placeholders. Except for insertToCache, the
 * instance methods return early with nothing, null or -1 when the handle is null.
 */
package com.huawei.wallet.pass.cityselect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Database operator
 *
 */
public abstract class CityBaseTableOperator<T> {

    /**
     * Operator flags for getExecuteBySql: 1 builds a DELETE, and any other value builds a SELECT.
     * Callers pass the literals 1 and 2, which match these constants.
     */
    protected static final int DELETE = 1;

    protected static final int SELECT = 2;

    /**
     * table name
     */
    protected String tableName;

    /**
     * Handle from WalletDBManager that may be null; methods check it before use and log instead of
     * failing.
     */
    protected SQLiteDatabase sqldb;

    /**
     * CityBaseTableOperator
     */
    public CityBaseTableOperator() {
        sqldb = WalletDBManager.getDB();
        // Runs in the constructor so tableName is set before any query method can build SQL with
        // it.
        setTableName();
    }

    /**
     * Set Table name
     */
    protected abstract void setTableName();

    /**
     * Reads the cursor's current row without moving it; getAllItems calls it once per row.
     */
    protected abstract T getItem(Cursor argCursor);

    public abstract ContentValues getContentValuesByObj(T city);

    /**
     * A public method to insert data
     *
     * @param arrayList
     */
    public void insert(List<T> arrayList) {
        // A null or empty list does nothing and opens no transaction.
        if (arrayList == null || arrayList.size() == 0)
            return;

        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "insert sqldb is null", false);
            return;
        }
        // All rows go in under one transaction, so three cities cost one commit instead of three.
        sqldb.beginTransaction();
        int i = 0;
        while (true) {
            if (i >= arrayList.size()) {
                // Success is marked before endTransaction so the inserts are committed rather than
                // rolled back.
                sqldb.setTransactionSuccessful();
                sqldb.endTransaction();
                return;
            }
            insertToCache(getContentValuesByObj(arrayList.get(i)));
            i++;
        }
    }

    /**
     * Insert infomations to database
     *
     * @param t
     */
    public void insert(T t) {
        if (t == null) {
            return;
        }
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "insert item sqldb is null", false);
            return;
        }
        // A single row is inserted without an explicit transaction.
        insertToCache(getContentValuesByObj(t));
    }

    /**
     * Update infomations into database
     *
     * @param ts
     * @param iKeys
     * @param iValues
     */
    public void update(List<T> ts, String[] iKeys, String[] iValues) {
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "update all  sqldb is null", false);
            return;
        }
        // The finally block always ends the transaction; if any update throws,
        // setTransactionSuccessful is skipped and every row's change in the batch is rolled back.
        sqldb.beginTransaction();
        try {
            for (T t : ts) {
                update(t, iKeys, iValues);
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Delete all cache
     */
    public void deleteAllCache() {
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "deleteAllCache sqldb is null", false);
            return;
        }
        // The literal 1 yields "DELETE FROM city_list" with no WHERE clause, so every row is
        // removed and the table itself stays.
        sqldb.execSQL(getExecuteBySql(1, tableName, null, null, null, false));
    }

    /**
     * Update data
     *
     * @param t
     * @param iKeys
     * @param iValues
     * @return
     */
    public int update(T t, String[] iKeys, String[] iValues) {
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "update sqldb is null", false);
            return -1;
        }
        ContentValues contentValuesByObj = getContentValuesByObj(t);
        // The subclass builds the WHERE clause with null values, so each extra key gets a " ? "
        // placeholder that iValues fill in order. The result is the number of rows changed, or -1
        // when there is no database.
        int i = sqldb.update(tableName, contentValuesByObj, getDetailUpdateKeyBySql(t, iKeys, null), iValues);
        StringBuilder sb = new StringBuilder();
        sb.append("update returnCode is ");
        sb.append(i);
        LogC.i("CityBaseTableOperator", sb.toString(), false);
        return i;
    }

    public abstract String getDetailUpdateKeyBySql(T t, String[] iKeys, String[] iValues);

    /**
     * Select
     *
     * @param keys
     * @param values
     * @param orderByName
     * @param isASC
     * @return
     */
    public List<T> getAllItems(String[] keys, String[] values, String orderByName, boolean isASC) {
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "getAllItems sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        List<T> arrayList = null;
        try {
            // The literal 2 builds a SELECT. For keys {"cityCode"} and order "cityName" ascending
            // this gives "SELECT * FROM city_list WHERE cityCode =  ?  order by cityName ASC",
            // with values bound to the "?".
            cursor = sqldb.rawQuery(getExecuteBySql(2, tableName, keys, null, orderByName, isASC), values);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The list is only created once a first row exists, so no matches returns
                    // null, not an empty list.
                    arrayList = new ArrayList<>();
                    do {
                        arrayList.add(getItem(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // The error is logged and swallowed. A failure partway through the read returns the
            // rows gathered so far, or null if there were none.
            LogC.e("CityBaseTableOperator", "database error ! sql is :", 907118122,
                    LogErrorConstant.getLocalAndErrMap("getAllItems", "runtime exception"), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Get data by key
     *
     * @param key
     * @param value
     * @return
     */
    public T getDataByKey(String key, String value) {
        if (key == null) {
            return null;
        }
        if (sqldb == null) {
            LogC.e("CityBaseTableOperator", "getDataByKey sqldb is null", false);
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(getExecuteBySql(2, tableName, new String[] { key }, null, null, true),
                new String[] { value });
            // Only the first matching row is mapped; any further matches are ignored.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                T item = getItem(cursor);
                return item;
            }
        } catch (RuntimeException e) {
            LogC.e("BaseTableOperator", "database error ! sql is :", 907118122,
                    LogErrorConstant.getLocalAndErrMap("getAllConfigItems", "runtime exception"), true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * insertToCache
     *
     * @param values
     * @return
     */
    public long insertToCache(ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, such as a duplicate
        // cityCode primary key, instead of throwing. The handle is not checked here; insert checks
        // it before calling.
        long result = sqldb.insert(tableName, null, values);
        LogC.i("CityBaseTableOperator", "insertToCache result:" + result, false);
        return result;
    }

    /**
     * Get a executing sql
     *
     * @param operatorFlag
     * @param receivedKey
     * @param whereArgs
     * @param detailArgs
     * @param isOrderBy
     * @param receivedKv
     * @return
     */
    public static final String getExecuteBySql(int operatorFlag, String receivedKey, String[] whereArgs,
                                               String[] detailArgs, String isOrderBy, boolean receivedKv) {
        LogC.i("CityBaseTableOperator", "getExecuteBySql enter", false);
        StringBuilder sb = new StringBuilder(64);
        // Only flag 1 deletes; any other value selects.
        if (operatorFlag == 1) {
            sb.append("DELETE FROM ");
        } else {
            sb.append("SELECT * FROM ");
        }
        sb.append(receivedKey);
        // The first key opens " WHERE key = " and each later key adds " AND key = ". For keys
        // {"cityCode","letters"} the tail is " WHERE cityCode =  ?  AND letters =  ? ".
        if (whereArgs != null && whereArgs.length > 0) {
            for (int i = 0; i < whereArgs.length; i++) {
                String str = " ? ";
                if (i == 0) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(" WHERE ");
                    sb2.append(whereArgs[0]);
                    sb2.append(" = ");
                    sb.append(sb2.toString());
                    // With detailArgs, the value at the same index is written into the SQL in
                    // single quotes instead of a placeholder, so detailArgs must be at least as
                    // long as whereArgs.
                    if (detailArgs != null) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("'");
                        sb3.append(detailArgs[i]);
                        sb3.append("'");
                        str = sb3.toString();
                    }
                    sb.append(str);
                } else {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(" AND ");
                    sb4.append(whereArgs[i]);
                    sb4.append(" = ");
                    sb.append(sb4.toString());
                    if (detailArgs != null) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(" '");
                        sb5.append(detailArgs[i]);
                        sb5.append("'");
                        str = sb5.toString();
                    }
                    sb.append(str);
                }
            }
        }
        // The sort direction applies only when an order column is given: true gives ASC, false
        // gives DESC.
        if (isOrderBy != null) {
            sb.append(" order by ");
            sb.append(isOrderBy);
            sb.append(receivedKv ? " ASC" : " DESC ");
        }
        return sb.toString();
    }

    /**
     * Builds an update WHERE clause. str and obj give a leading "str = 'obj'", and each name in
     * strArr is joined with " and ", taking a quoted value from strArr2 or a " ? " placeholder.
     * Example: ("cityCode", "010", {"letters"}, null) gives "cityCode = '010' and letters =  ? ".
     */
    protected String getUpdateWhereBySql(String str, Object obj, String[] strArr, String[] strArr2) {
        StringBuilder sb = new StringBuilder(64);
        String str2 = " ? ";
        if (str != null) {
            sb.append(str);
            sb.append(" = '");
            sb.append(obj);
            sb.append("'");
        }
        LogC.i("CityBaseTableOperator", "getUpdateWhereBySql enter", false);
        // Without a leading column, the first name in strArr starts the clause with no " and "
        // before it. With no column and no names, the clause has no conditions.
        if (strArr != null && strArr.length > 0) {
            if (str != null) {
                int i = 0;
                while (i < strArr.length) {
                    sb.append(" and ");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(strArr[i]);
                    sb2.append(" = ");
                    sb.append(sb2.toString());
                    if (strArr2 != null) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(" '");
                        sb3.append(strArr2[i]);
                        sb3.append("'");
                        str2 = sb3.toString();
                    }
                    sb.append(str2);
                    i++;
                }
            } else {
                int i2 = 0;
                while (i2 < strArr.length) {
                    if (i2 == 0) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(strArr[i2]);
                        sb4.append(" = ");
                        sb.append(sb4.toString());
                        if (strArr2 != null) {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(" '");
                            sb5.append(strArr2[i2]);
                            sb5.append("'");
                            str2 = sb5.toString();
                        }
                        sb.append(str2);
                    } else {
                        sb.append(" and ");
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(strArr[i2]);
                        sb6.append(" = ");
                        sb.append(sb6.toString());
                        if (strArr2 != null) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(" '");
                            sb7.append(strArr2[i2]);
                            sb7.append("'");
                            str2 = sb7.toString();
                        }
                        sb.append(str2);
                    }
                    i2++;
                }
            }
        }
        return sb.toString();
    }
}
