/*
 * Base class for table-backed data access on rows of type T. Subclasses create the table, set
 * tableName and convert between T, ContentValues and cursor rows; this class supplies insert,
 * delete, query and update on top of that. The database handle is taken once from
 * WalletDBManager.getDB() in the constructor, and methods return early, or return null or -1, when
 * it is null. buildSql composes DELETE and SELECT text with either quoted literals or ?
 * placeholders, which callers fill through execSQL or rawQuery arguments. updateItem inserts
 * instead of updating when the subclass's unique field pair matches no row, and saveAll and
 * updateAll run their rows inside one transaction.
 */
package com.huawei.wallet.usercenter.walletcard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class NewOperator<T> {
    public static final int INVALID_VALUE = -1;
    /**
     * OP_DELETE and OP_DELETE_ALL are both 1; buildSql treats 1 as DELETE and any other type as
     * SELECT.
     */
    public static final int OP_DELETE = 1;
    public static final int OP_DELETE_ALL = 1;
    public static final int OP_SELECT = 2;
    public static final String TAG = "NewOperator";
    /**
     * Fetched once at construction and never refreshed, so it can be null for this object's whole
     * life.
     */
    public SQLiteDatabase database;
    /**
     * Used by every statement. createTable is called from the superclass constructor, before
     * subclass field initializers and constructor bodies run.
     */
    public String tableName;

    public NewOperator() {
        this.database = WalletDBManager.getDB();
        // Runs after database is assigned, so createTable can use the handle.
        this.createTable();
    }

    public abstract void createTable();

    public void saveItem(T t) {
        // A null item, or a missing or closed database, is ignored without any signal, and the
        // insert result is discarded.
        if (t != null) {
            if (this.database == null || !this.database.isOpen()) {
                return;
            }
            this.insertValues(this.toContentValues(t));
        }
    }

    public void saveAll(List<T> list) {
        if (list != null && list.size() != 0) {
            if (this.database == null) {
                return;
            }
            // All inserts commit together; a null or empty list does nothing.
            this.database.beginTransaction();
            for (int i = 0; i < list.size(); ++i) {
                this.insertValues(this.toContentValues(list.get(i)));
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    public long insertValues(ContentValues contentValues) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return this.database.insert(this.tableName, null, contentValues);
    }

    public abstract ContentValues toContentValues(T t);

    /**
     * Example: type 1, table t, columns {a,b}, values null gives "DELETE FROM t WHERE a =  ?  AND
     * b =  ? "; values {x,y} gives "... a = 'x' AND b =  'y'". Non-null values must have at least
     * as many entries as columns. A non-null orderBy adds " order by <col> ASC" or DESC.
     */
    public static final String buildSql(int type, String table, String[] columns, String[] values, String orderBy, boolean asc) {
        StringBuilder stringBuilder = new StringBuilder(64);
        if (type == 1) {
            stringBuilder.append("DELETE FROM ");
        } else {
            stringBuilder.append("SELECT * FROM ");
        }
        stringBuilder.append(table);
        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; ++i) {
                String placeholder = " ? ";
                if (i == 0) {
                    stringBuilder.append(" WHERE " + columns[0] + " = ");
                    stringBuilder.append(values != null ? "'" + values[i] + "'" : placeholder);
                    continue;
                }
                stringBuilder.append(" AND " + columns[i] + " = ");
                String valuePart = values != null ? " '" + values[i] + "'" : placeholder;
                stringBuilder.append(valuePart);
            }
        }
        if (orderBy != null) {
            stringBuilder.append(" order by ");
            stringBuilder.append(orderBy);
            stringBuilder.append(asc ? " ASC" : " DESC");
        }
        return stringBuilder.toString();
    }

    public void deleteByField(String column, String value) {
        // Both the global handle and the handle cached at construction must be non-null.
        if (WalletDBManager.getDB() == null) {
            LogC.errorWithFlagRaw(TAG, "NewOperator delete(2 parameter) , WalletDBManager.getDB() is null", false);
            return;
        }
        if (this.database == null) {
            return;
        }
        // the value is bound as an argument instead of being written into the SQL text
        this.database.execSQL(buildSql(1, this.tableName, new String[]{column}, null, null, false),
                new Object[]{value});
    }

    public void deleteByConditions(String[] columns, String[] values, String orderBy, boolean asc) {
        if (WalletDBManager.getDB() == null) {
            LogC.errorWithFlagRaw(TAG, "NewOperator delete(4 parameter) , WalletDBManager.getDB() is null", false);
            return;
        }
        if (this.database == null) {
            return;
        }
        if (columns != null && columns.length > 0 && values != null) {
            // values are bound as arguments instead of being written into the SQL text
            this.database.execSQL(buildSql(1, this.tableName, columns, null, orderBy, asc),
                    Arrays.copyOf(values, columns.length));
        } else {
            // With null or empty columns the statement has no WHERE clause and empties the table.
            this.database.execSQL(buildSql(1, this.tableName, columns, values, orderBy, asc));
        }
    }

    public void deleteAll() {
        if (WalletDBManager.getDB() == null) {
            LogC.errorWithFlagRaw(TAG, "NewOperator deleteAllCache , WalletDBManager.getDB() is null", false);
            return;
        }
        if (this.database == null) {
            return;
        }
        // A RuntimeException from execSQL is logged and swallowed, so callers cannot tell whether
        // the delete failed.
        try {
            String sql = buildSql(1, this.tableName, null, null, null, false);
            this.database.execSQL(sql);
        }
        catch (RuntimeException runtimeException) {
            LogC.errorWithFlagRaw(TAG, "deleteAllCache error", false);
        }
    }

    /**
     * Returns null, never an empty list, when the database is null, no row matches, or the query
     * throws; selectionArgs fill the ? placeholders in the same order as columns.
     */
    public List<T> queryList(String[] columns, String[] selectionArgs, String orderBy, boolean asc) {
        if (this.database == null) {
            return null;
        }
        ArrayList<T> arrayList = null;
        Cursor cursor = null;
        try {
            // Null values make buildSql emit a ? for every column.
            cursor = this.database.rawQuery(buildSql(2, this.tableName, columns, null, orderBy, asc), selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                arrayList = new ArrayList<T>();
                do {
                    arrayList.add(this.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (RuntimeException runtimeException) {
            LogC.errorWithFlagRaw(TAG, "getAllItems,database error ! sql is RuntimeException", false);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    public T queryFirstByField(String column, String value) {
        // A null column returns null before any SQL is built.
        if (column == null) {
            return null;
        }
        if (this.database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the first matching row is read; no ORDER BY is added because orderBy is null.
            cursor = this.database.rawQuery(buildSql(2, this.tableName, new String[]{column}, null, null, true), new String[]{value});
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() <= 0) {
                return null;
            }
            return this.fromCursor(cursor);
        }
        catch (RuntimeException runtimeException) {
            LogC.errorWithFlagRaw(TAG, "getAllConfigItems database error ! sql is :RuntimeException", false);
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * updateItem reads this as a {column, value} pair; arrays of any other length skip the
     * existence check.
     */
    public abstract String[] getUniqueFields(T item);

    /**
     * updateItem passes null values and supplies the matching arguments separately as whereArgs.
     */
    public abstract String buildWhereClause(T item, String[] columns, String[] values);

    public abstract T fromCursor(Cursor cursor);

    /**
     * Acts as an upsert. For example, unique fields {itemID, 5} with no matching row insert the
     * item and return 1; otherwise it returns the updated row count, or -1 for a closed database
     * or an SQLException.
     */
    public int updateItem(T t, String[] columns, String[] whereArgs) {
        if (this.database == null || !this.database.isOpen()) {
            return -1;
        }
        String[] uniqueFields = this.getUniqueFields(t);
        if (uniqueFields != null && uniqueFields.length == 2 && this.queryFirstByField(uniqueFields[0], uniqueFields[1]) == null) {
            // Returns 1 without checking whether the insert succeeded.
            this.saveItem(t);
            return 1;
        }
        ContentValues contentValues = this.toContentValues(t);
        try {
            int rows = this.database.update(this.tableName, contentValues, this.buildWhereClause(t, columns, null), whereArgs);
            return rows;
        }
        catch (SQLException sqlException) {
            LogC.error(TAG, "update SQLException");
            return -1;
        }
    }

    /**
     * Example: column a, value 1, columns {b}, values null gives "a = '1' and b =  ? ". Without a
     * leading column, the first entry gets no "and". The value passes through
     * StringBuilder.append(Object), so null becomes the text null.
     */
    public String buildWhereString(String column, Object value, String[] columns, String[] values) {
        StringBuilder stringBuilder = new StringBuilder(64);
        if (column != null) {
            stringBuilder.append(column);
            stringBuilder.append(" = '");
            stringBuilder.append(value);
            stringBuilder.append("'");
        }
        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; ++i) {
                String placeholder = " ? ";
                if (column != null) {
                    stringBuilder.append(" and ");
                    StringBuilder partBuilder = new StringBuilder().append(columns[i]).append(" = ");
                    String valuePart = values != null ? " '" + values[i] + "'" : placeholder;
                    stringBuilder.append(partBuilder.append(valuePart).toString());
                    continue;
                }
                if (i == 0) {
                    StringBuilder partBuilder = new StringBuilder().append(columns[i]).append(" = ");
                    String valuePart = values != null ? " '" + values[i] + "'" : placeholder;
                    stringBuilder.append(partBuilder.append(valuePart).toString());
                    continue;
                }
                stringBuilder.append(" and ");
                StringBuilder partBuilder = new StringBuilder().append(columns[i]).append(" = ");
                String valuePart = values != null ? " '" + values[i] + "'" : placeholder;
                stringBuilder.append(partBuilder.append(valuePart).toString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Every item goes through updateItem inside one transaction; the list must be non-null,
     * because it is iterated without a check.
     */
    public void updateAll(List<T> list, String[] columns, String[] whereArgs) {
        SQLiteDatabase sqLiteDatabase = this.database;
        if (sqLiteDatabase == null) {
            return;
        }
        sqLiteDatabase.beginTransaction();
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            this.updateItem(t, columns, whereArgs);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }
}
