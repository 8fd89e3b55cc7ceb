/*
 * Stores and removes rows of wallet_hi_analytics_table through a SQLiteDatabase taken from
 * WalletDBManager when the operator is created. Each row carries one column, generate_trans_id,
 * which buildContentValues encrypts on write and cursorToItem reads back unchanged. Every query or
 * delete builds its SQL text with the static builders and runs it through rawQuery or execSQL.
 * deleteFirst finds rows with its own cursor but removes them one at a time through the
 * HiAnalyticsDBManager singleton, whose separate operator works on the same table.
 */
package com.huawei.wallet.report.hianalyticsdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsOperator {
    public static final int MODE_DELETE = 1;
    public static final int MODE_SELECT = 2;
    public static final String TAG = "HiAnalyticsOperator";
    /**
     * Fetched once per instance and may be null, so each method checks it. The delete methods also
     * check WalletDBManager.getDB() again before writing.
     */
    public SQLiteDatabase database = WalletDBManager.getDB();

    /**
     * Only the transaction id is stored, encrypted for persistence. cursorToItem does no
     * decryption, so ids read back hold the stored column text.
     */
    public final ContentValues buildContentValues(HiAnalyticsReportFailInfoItem data) {
        ContentValues cv = new ContentValues();
        cv.put("generate_trans_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(data.getTransId()));
        return cv;
    }

    // Without condition values, each condition column gets a " ? " placeholder for bind arguments
    public static String buildQuerySql(int mode, String table, String[] aryConColumn, String[] aryConValue, String orderByColumn, boolean ascending) {
        // Example: MODE_SELECT, table t, columns {a, b}, null values and order a ascending give
        // SELECT * FROM t WHERE a =  ?  AND b =  ?  order by a ASC. With values {1, 2}, the
        // conditions become a = '1' AND b =  '2'. Any mode other than MODE_DELETE yields a SELECT,
        // and a non-null value array needs at least as many entries as there are columns.
        StringBuilder sql = new StringBuilder(64);
        if (mode == MODE_DELETE) {
            sql.append("DELETE FROM ");
        } else {
            sql.append("SELECT * FROM ");
        }
        sql.append(table);
        if (aryConColumn != null && aryConColumn.length > 0) {
            for (int i = 0; i < aryConColumn.length; i++) {
                if (i == 0) {
                    sql.append(" WHERE " + aryConColumn[0] + " = ");
                    sql.append(aryConValue != null ? "'" + aryConValue[i] + "'" : " ? ");
                } else {
                    sql.append(" AND " + aryConColumn[i] + " = ");
                    sql.append(aryConValue != null ? " '" + aryConValue[i] + "'" : " ? ");
                }
            }
        }
        if (orderByColumn != null) {
            sql.append(" order by ");
            sql.append(orderByColumn);
            sql.append(ascending ? " ASC" : " DESC");
        }
        return sql.toString();
    }

    public final HiAnalyticsReportFailInfoItem cursorToItem(Cursor cursor) {
        HiAnalyticsReportFailInfoItem item = new HiAnalyticsReportFailInfoItem();
        item.setTransId(cursor.getString(cursor.getColumnIndex("generate_trans_id")));
        return item;
    }

    /**
     * Returns null, not an empty list, when there is no database, when the table is empty, or when
     * the query throws a RuntimeException.
     */
    public List<HiAnalyticsReportFailInfoItem> getItemsWithLimit(String limitStr) {
        List<HiAnalyticsReportFailInfoItem> items = null;
        if (this.database == null) {
            return null;
        }
        try {
            Cursor cursor = this.database.rawQuery(buildSelectLimitSql("wallet_hi_analytics_table", null, limitStr), null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        items = new ArrayList();
                        do {
                            items.add(cursorToItem(cursor));
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "getAllItems,database error ! sql is RuntimeException", false);
        }
        return items;
    }

    /**
     * A null or empty column list becomes *. The limit text is appended unchecked, so with limit
     * 20 the result is  SELECT * FROM wallet_hi_analytics_table LIMIT  20, with no ordering.
     */
    public static String buildSelectLimitSql(String table, String columns, String limitStr) {
        if (TextUtils.isEmpty(columns)) {
            columns = "*";
        }
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append(columns);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(" LIMIT  ");
        sql.append(limitStr);
        return sql.toString();
    }

    /**
     * Deletes every row whose given column equals the value, which is passed as the bind argument
     * for the single placeholder. execSQL errors are not caught here.
     */
    public void deleteItem(String aryConColumn, String aryConValue) {
        if (WalletDBManager.getDB() == null) {
            LogC.error(TAG, "NewOperator delete(2 parameter) , WalletDBManager.getDB() is null", false);
        } else if (this.database != null) {
            this.database.execSQL(buildQuerySql(MODE_DELETE, "wallet_hi_analytics_table", new String[]{aryConColumn}, null, null, false), new Object[]{aryConValue});
        }
    }

    /**
     * With no condition columns, the DELETE has no WHERE clause and empties the table.
     */
    public void deleteAll() {
        if (WalletDBManager.getDB() == null) {
            LogC.error(TAG, "deleteAllCache , WalletDBManager.getDB() is null", false);
        } else if (this.database != null) {
            try {
                this.database.execSQL(buildQuerySql(MODE_DELETE, "wallet_hi_analytics_table", null, null, null, false));
            } catch (RuntimeException e) {
                LogC.error(TAG, "deleteAllCache error", false);
            }
        }
    }

    /**
     * Deletes the first num rows in the given order, and then returns true. It returns
     * false when there is no database, the table holds fewer rows, or an error occurs.
     */
    public boolean deleteFirst(String[] aryColumn, String[] aryValue, String orderByColumn, boolean ascending, int num) {
        if (this.database == null) {
            return false;
        }
        // Rows are removed through the manager by their stored id, so duplicate ids go in the same
        // delete. Example: with five rows and num 3, rows one to three are deleted as num falls to
        // 2, 1 and 0. A num of 0 or below still deletes the first row, because the do-while body
        // runs once before the test.
        boolean z = true;
        try {
            Cursor cursor = this.database.rawQuery(buildQuerySql(MODE_SELECT, "wallet_hi_analytics_table", aryColumn, null, orderByColumn, ascending), aryValue);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getCount() >= num) {
                        LogC.info(TAG, "deleteFirstItem success . cursor.getCount() =  " + cursor.getCount(), false);
                        do {
                            HiAnalyticsDBManager.getInstance().deleteItem("generate_trans_id", cursorToItem(cursor).getTransId());
                        } while (--num > 0 && cursor.moveToNext());
                        cursor.close();
                        return true;
                    }
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            // Reached when the cursor is null, the table is empty or it holds fewer than num rows;
            // nothing is deleted then.
            z = false;
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            z = false;
            LogC.error(TAG, "deleteFirstItem,database error ! sql is RuntimeException", false);
        }
        return z;
    }

    /**
     * Condition values go to rawQuery as bind arguments for the  ?  placeholders, so aryConValue
     * must match aryConColumn in length. The result is null when nothing matches or an error
     * occurs.
     */
    public List<HiAnalyticsReportFailInfoItem> queryItems(String[] aryConColumn, String[] aryConValue, String orderByColumn, boolean ascending) {
        List<HiAnalyticsReportFailInfoItem> items = null;
        if (this.database == null) {
            return null;
        }
        try {
            Cursor cursor = this.database.rawQuery(buildQuerySql(MODE_SELECT, "wallet_hi_analytics_table", aryConColumn, null, orderByColumn, ascending), aryConValue);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        items = new ArrayList();
                        do {
                            items.add(cursorToItem(cursor));
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "getAllItems,database error ! sql is RuntimeException", false);
        }
        return items;
    }

    /**
     * Here buildQuerySql inlines the condition values between single quotes, and execSQL errors
     * reach the caller.
     */
    public void deleteItems(String[] aryConColumn, String[] aryConValue, String orderByColumn, boolean ascending) {
        if (WalletDBManager.getDB() == null) {
            LogC.error(TAG, "NewOperator delete(4 parameter) , WalletDBManager.getDB() is null", false);
        } else if (this.database != null) {
            this.database.execSQL(buildQuerySql(MODE_DELETE, "wallet_hi_analytics_table", aryConColumn, aryConValue, orderByColumn, ascending));
        }
    }

    /**
     * Null data or a null database is ignored silently. The row id, or -1 on failure, returned by
     * SQLiteDatabase.insert is discarded.
     */
    public void insertItem(HiAnalyticsReportFailInfoItem data) {
        if (data != null && this.database != null) {
            insertValues(buildContentValues(data));
        }
    }

    public final long insertValues(ContentValues initialValues) {
        return this.database.insert("wallet_hi_analytics_table", null, initialValues);
    }

    /**
     * Example: table T, a null column and limit 5 give DELETE FROM T WHERE id IN (  SELECT id FROM
     * T LIMIT  5 ) , which removes up to five rows picked by the subquery.
     */
    public static String buildDeleteInSql(String table, String column, String limitStr) {
        String col = column;
        if (TextUtils.isEmpty(column)) {
            col = "id";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ");
        sql.append(table);
        sql.append(" WHERE ");
        sql.append(col);
        sql.append(" IN ( ");
        sql.append(buildSelectLimitSql(table, col, limitStr));
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * Only SQLException is caught and logged.
     */
    public void deleteMoreItems(String column, String limitStr) {
        if (WalletDBManager.getDB() == null) {
            LogC.error(TAG, "NewOperator delete(4 parameter) , WalletDBManager.getDB() is null", false);
        } else if (this.database != null) {
            try {
                this.database.execSQL(buildDeleteInSql("wallet_hi_analytics_table", column, limitStr));
            } catch (SQLException e) {
                LogC.error(TAG, " deleteMoreItem SQLException exception", false);
            }
        }
    }
}
