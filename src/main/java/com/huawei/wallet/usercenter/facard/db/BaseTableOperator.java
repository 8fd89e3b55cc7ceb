/*
 * Generic base for access to a single SQLite table. A subclass names its table in initTableName
 * and maps rows to and from T through toContentValues, readItem and buildWhereClause, while the
 * base supplies insert, update, delete and query. The constructor takes the database handle from
 * WalletDBManager, and the public insert, update, delete and query methods check it for null and
 * log instead of throwing. insertValues is the exception, so its callers check first. Statement
 * text comes from buildSql, which writes DELETE or SELECT * with equality conditions joined by AND
 * and an optional ORDER BY. Multi-row writes run inside one transaction.
 */
package com.huawei.wallet.usercenter.facard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTableOperator<T> {
    public static final String TAG = "BaseTableOperator";
    public static final int OPERATION_DELETE = 1;
    public static final int OPERATION_QUERY = 2;
    /**
     * Set in the constructor; while it is null, the operations log an error and return.
     */
    public SQLiteDatabase database;
    public String tableName;

    /**
     * Maps one item to column values, used by both insert and update.
     */
    public abstract ContentValues toContentValues(T t);

    /**
     * updateItem always passes null as the third array, so values for the clause must arrive as
     * selection arguments.
     */
    public abstract String buildWhereClause(T t, String[] strArr, String[] strArr2);

    /**
     * Called from the base constructor before the subclass's own field initializers run, so it
     * should only set tableName and not depend on subclass fields.
     */
    public abstract void initTableName();

    /**
     * Reads the row at the cursor's current position; queryItems moves the cursor, so this method
     * must not.
     */
    public abstract T readItem(Cursor cursor);

    // op 1 builds a DELETE statement, any other value a SELECT; without constraints the columns get " ? " placeholders
    public static final String buildSql(int op, String tableName2, String[] columns, String[] constraints, String sortField, boolean isASC) {
        StringBuilder sql = new StringBuilder(64);
        if (op == OPERATION_DELETE) {
            sql.append("DELETE FROM ");
        } else {
            sql.append("SELECT * FROM ");
        }
        sql.append(tableName2);
        // Example: op 1, table t, columns {a, b}, constraints {x, y} gives "DELETE FROM t WHERE a
        // = 'x' AND b = 'y'"; constraints must be at least as long as columns.
        if (columns != null && columns.length > 0) {
            int i = 0;
            while (i < columns.length) {
                String mark = " ? ";
                if (i == 0) {
                    sql.append(" WHERE " + columns[i] + " = ");
                    if (constraints != null) {
                        mark = "'" + constraints[i] + "'";
                    }
                    sql.append(mark);
                } else {
                    sql.append(" AND " + columns[i] + " = ");
                    if (constraints != null) {
                        mark = "'" + constraints[i] + "'";
                    }
                    sql.append(mark);
                }
                i++;
            }
        }
        // A null sortField leaves out ORDER BY, and isASC is then ignored.
        if (sortField != null) {
            sql.append(" order by ");
            sql.append(sortField);
            sql.append(isASC ? " ASC " : " DESC ");
        }
        return sql.toString();
    }

    /**
     * The database is fetched before initTableName runs, so both fields are set by the time any
     * operation runs.
     */
    public BaseTableOperator() {
        this.database = null;
        this.database = WalletDBManager.getDatabase();
        initTableName();
    }

    /**
     * Joins "fieldName = 'value'" and each column condition with " and "; with colValuesArray
     * null, the columns get ? placeholders for selection arguments. Example: fieldName
     * functionName, value pay, columns {functionUrl}, values null gives "functionName = 'pay' and
     * functionUrl =  ? ". With fieldName null, the first column starts the text with no leading
     * "and".
     */
    public String buildSelection(String fieldName, Object fieldValueString, String[] colNamesArray, String[] colValuesArray) {
        StringBuilder sb = new StringBuilder(64);
        int i = 0;
        if (fieldName != null) {
            sb.append(fieldName);
            sb.append(" = '");
            sb.append(fieldValueString);
            sb.append("'");
        }
        if (colNamesArray == null || colNamesArray.length <= 0) {
            return sb.toString();
        }
        while (i < colNamesArray.length) {
            if (fieldName != null) {
                sb.append(" and ");
                sb.append(colNamesArray[i] + " = " + (colValuesArray != null ? " '" + colValuesArray[i] + "'" : " ? "));
            } else if (i == 0) {
                sb.append(colNamesArray[i] + " = " + (colValuesArray != null ? " '" + colValuesArray[i] + "'" : " ? "));
            } else {
                sb.append(" and ");
                sb.append(colNamesArray[i] + " = " + (colValuesArray != null ? " '" + colValuesArray[i] + "'" : " ? "));
            }
            i++;
        }
        return sb.toString();
    }

    public void deleteAll() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            LogC.errorWithFlagRaw(TAG, "deleteAllCache, sqLiteDatabase is null", false);
        } else {
            // No columns means no WHERE clause, so every row in the table is removed.
            sQLiteDatabase.execSQL(buildSql(1, this.tableName, null, null, null, false));
        }
    }

    public void deleteByColumn(String columnName, String columnValue) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            LogC.errorWithFlagRaw(TAG, "delete, sqLiteDatabase is null", false);
        } else {
            // buildSql leaves one placeholder, bound here to the value as a string; a null
            // columnValue becomes the text "null" through String.valueOf.
            sQLiteDatabase.execSQL(buildSql(1, this.tableName, new String[]{columnName}, null, null, false),
                    new Object[]{String.valueOf(columnValue)});
        }
    }

    /**
     * If columnNames is null or empty, the DELETE has no WHERE and removes every row.
     */
    public void deleteByConditions(String[] columnNames, String[] columnValues, String orderByColumn, boolean isAsc) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            LogC.errorWithFlagRaw(TAG, "delete, sqLiteDatabase is null", false);
        } else if (columnNames == null || columnNames.length == 0 || columnValues == null) {
            sQLiteDatabase.execSQL(buildSql(1, this.tableName, columnNames, columnValues, orderByColumn, isAsc));
        } else {
            // the values go in as bind arguments
            Object[] bindArgs = new Object[columnNames.length];
            // columnValues must be at least as long as columnNames; each value is bound as a
            // string, in column order.
            for (int i = 0; i < columnNames.length; i++) {
                bindArgs[i] = String.valueOf(columnValues[i]);
            }
            sQLiteDatabase.execSQL(buildSql(1, this.tableName, columnNames, null, orderByColumn, isAsc), bindArgs);
        }
    }

    /**
     * A null item is ignored without logging.
     */
    public void insertItem(T param) {
        if (param != null) {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase == null) {
                LogC.errorWithFlagRaw(TAG, "sqLiteDatabase is null, insert fail", false);
                return;
            }
            // The single insert runs in a transaction; insertValues logs the row id, which is -1
            // when the insert fails.
            sQLiteDatabase.beginTransaction();
            insertValues(toContentValues(param));
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; it does not check database
     * itself.
     */
    public long insertValues(ContentValues cv) {
        long rowId = this.database.insert(this.tableName, null, cv);
        LogC.infoWithFlag(TAG, "insertToCache result: " + rowId, false);
        return rowId;
    }

    public void insertItems(List<T> itemList) {
        // A null or empty list does nothing; all rows go in under one transaction, so they commit
        // together.
        if (itemList != null && itemList.size() != 0) {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase == null) {
                LogC.errorWithFlagRaw(TAG, "sqLiteDatabase is null, insert fail", false);
                return;
            }
            sQLiteDatabase.beginTransaction();
            for (int i = 0; i < itemList.size(); i++) {
                insertValues(toContentValues(itemList.get(i)));
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * Every row matched by buildWhereClause gets all columns from toContentValues, key included;
     * selectionArgsArray fills any ? placeholders in that clause, and the count of changed rows is
     * only logged.
     */
    public void updateItem(T const_item, String[] whereClauseArray, String[] selectionArgsArray) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            LogC.errorWithFlagRaw(TAG, "update, sqLiteDatabase is null", false);
            return;
        }
        ContentValues values = toContentValues(const_item);
        int returnCode = this.database.update(this.tableName, values, buildWhereClause(const_item, whereClauseArray, null), selectionArgsArray);
        LogC.infoWithFlag(TAG, "update returnCode is " + returnCode, false);
    }

    public void updateItems(List<T> itemList, String[] whereClauseArray, String[] selectionArgsArray) {
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "update, sqLiteDatabase is null", false);
            return;
        }
        // If an update throws, the finally block still ends the transaction, and because
        // setTransactionSuccessful was not reached the whole batch rolls back.
        this.database.beginTransaction();
        try {
            for (T item : itemList) {
                updateItem(item, whereClauseArray, selectionArgsArray);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * orderBy supplies the WHERE columns and where their bind arguments, while groupBy goes to
     * buildSql as sortField and so becomes the ORDER BY column. The result is an empty list when
     * the database is null, but null when no row matches. After a RuntimeException it is null, or
     * the rows read so far.
     */
    public List<T> queryItems(String[] orderBy, String[] where, String groupBy, boolean isASC) {
        Cursor cursor = null;
        if (this.database == null) {
            LogC.errorWithFlagRaw(TAG, "sqLiteDatabase is null, getAllItems fail", false);
            return new ArrayList<>();
        }
        List<T> items = null;
        try {
            cursor = this.database.rawQuery(buildSql(2, this.tableName, orderBy, null, groupBy, isASC), where);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    items = new ArrayList<>();
                    do {
                        items.add(readItem(cursor));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return items;
        } catch (RuntimeException e) {
            LogC.logMetadata(TAG, "database error ! sql is :", 907118122, LogErrorConstant.buildErrorParams("getAllItems", "runtime exception"), true);
            if (cursor != null) {
                cursor.close();
            }
            return items;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Runs the same SELECT as queryItems but hands over the open cursor, which the caller must
     * close; returns null when the database is missing.
     */
    public Cursor queryCursor(String[] orderBy, String[] where, String groupBy, boolean isASC) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return sQLiteDatabase.rawQuery(buildSql(2, this.tableName, orderBy, null, groupBy, isASC), where);
        }
        LogC.errorWithFlagRaw(TAG, "sqLiteDatabase is null, getAllItems fail", false);
        return null;
    }
}
