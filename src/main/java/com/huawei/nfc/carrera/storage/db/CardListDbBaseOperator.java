/*
 * Generic SQLite access for one table per subclass. The subclass sets the table name in initTable,
 * converts rows to and from T, and names a unique key. buildSql assembles statements from parallel
 * arrays of column names and values; mode 1 gives DELETE and any other mode gives SELECT. They run
 * on the database taken from WalletDBManager when the object is built. Each public operation first
 * checks that this database exists and is open; when it does not, the operation does nothing or
 * returns null or -1. List inserts and updates each share one transaction, and updateItem falls
 * back to insert when the unique key finds no row.
 */
package com.huawei.nfc.carrera.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CardListDbBaseOperator<T> {
    /**
     * Mode values for buildSql; only 1 is tested there, so any other value builds a SELECT.
     */
    public static final int OP_DELETE = 1;
    public static final int OP_SELECT = 2;
    public static final String logTag = "NewOperator";
    /**
     * Read once at construction, so later changes in WalletDBManager do not reach this field. The
     * delete methods also recheck WalletDBManager.getDB() directly.
     */
    public SQLiteDatabase db = WalletDBManager.getDB();
    /**
     * Assigned by the subclass in initTable.
     */
    public String tableName;

    public abstract ContentValues toContentValues(T t);

    public abstract T readRow(Cursor cursor);

    public abstract String buildWhereClause(T t, String[] strArr, String[] strArr2);

    public abstract String[] getUniqueKey(T t);

    public abstract void initTable();

    /**
     * initTable runs inside this constructor, before the subclass's own field initializers, so it
     * cannot rely on subclass instance fields being set yet.
     */
    public CardListDbBaseOperator() {
        initTable();
    }

    /**
     * Columns are joined as "col = value", with WHERE before the first and AND before the rest. A
     * null whereArg gives a ? placeholder per column for the caller to bind. Otherwise whereArg
     * needs at least as many entries as where, and each value is put in single quotes. Example:
     * mode 2, table t, where {a, b}, whereArg null, orderCol c, ascending gives "SELECT * FROM t
     * WHERE a =  ?  AND b =  ?  order by c ASC".
     */
    public static String buildSql(int mode, String tableName, String[] where, String[] whereArg,
            String orderCol, boolean isAsc) {
        StringBuilder sb = new StringBuilder(64);
        if (mode == 1) {
            sb.append("DELETE FROM ");
        } else {
            sb.append("SELECT * FROM ");
        }
        sb.append(tableName);
        if (!(where == null || where.length <= 0)) {
            int i = 0;
            while (i < where.length) {
                String str;
                if (i == 0) {
                    sb.append(" WHERE " + where[0] + " = ");
                    str = " ? ";
                    if (whereArg != null) {
                        str = "'" + whereArg[i] + "'";
                    }
                    sb.append(str);
                } else {
                    sb.append(" AND " + where[i] + " = ");
                    str = " ? ";
                    if (whereArg != null) {
                        str = " '" + whereArg[i] + "'";
                    }
                    sb.append(str);
                }
                i++;
            }
        }
        // DELETE never gets an ORDER BY, so orderCol and isAsc only matter for SELECT.
        if (orderCol != null && mode != 1) {
            sb.append(" order by ");
            sb.append(orderCol);
            if (isAsc) {
                sb.append(" ASC");
            } else {
                sb.append(" DESC");
            }
        }
        return sb.toString();
    }

    public void deleteWhere(String where, String whereArg) {
        if (WalletDBManager.getDB() == null) {
            LogC.error(logTag, "NewOperator delete(2 parameter) , WalletDBManager.getDB() is null", false);
        } else if (!isDbUnavailable()) {
            // The value is bound to the placeholder instead of being written into the statement
            this.db.execSQL(buildSql(1, this.tableName, new String[]{where}, null, null, false), new Object[]{whereArg});
        }
    }

    /**
     * When both arrays are given, the argument array is cut or null-padded to the column count so
     * it matches the placeholders. For example, two columns and three values bind only the first
     * two values.
     */
    public void deleteWithOrder(String[] whereArray, String[] whereArgArray, String orderCol, boolean isAsc) {
        if (WalletDBManager.getDB() == null) {
            LogC.error(logTag, "NewOperator delete(4 parameter) , WalletDBManager.getDB() is null", false);
        } else if (!isDbUnavailable()) {
            if (whereArgArray != null && whereArray != null && whereArray.length > 0) {
                // One bound value per placeholder
                this.db.execSQL(buildSql(1, this.tableName, whereArray, null, orderCol, isAsc),
                        Arrays.copyOf(whereArgArray, whereArray.length));
            } else {
                // Reached when either array is null or no columns are given; with no columns there
                // is no WHERE, so every row is deleted.
                this.db.execSQL(buildSql(1, this.tableName, whereArray, whereArgArray, orderCol, isAsc));
            }
        }
    }

    public void deleteAll() {
        if (WalletDBManager.getDB() == null) {
            LogC.error(logTag, "NewOperator deleteAllCache , WalletDBManager.getDB() is null", false);
        } else if (!isDbUnavailable()) {
            // Only this delete catches RuntimeException; errors in the other deletes reach the
            // caller.
            try {
                this.db.execSQL(buildSql(1, this.tableName, null, null, null, false));
            } catch (RuntimeException e) {
                LogC.error(logTag, "deleteAllCache error", false);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the database is unavailable, when no row matches, and
     * when the query fails, so callers must check for null. whereArg is bound to the placeholders
     * in column order.
     */
    public List<T> queryList(String[] where, String[] whereArg, String orderCol, boolean isAsc) {
        Cursor c = null;
        List<T> items = null;
        if (isDbUnavailable()) {
            return null;
        }
        try {
            c = this.db.rawQuery(buildSql(2, this.tableName, where, null, orderCol, isAsc), whereArg);
            if (c != null && c.moveToFirst()) {
                items = new ArrayList();
                do {
                    items.add(readRow(c));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (RuntimeException e) {
            LogC.error(logTag, "getAllItems,database error ! sql is RuntimeException", false);
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return items;
    }

    /**
     * Reads only the first matching row, using one column and one bound value. A null where, an
     * unavailable database, no match and a failed query all give null.
     */
    public T queryOne(String where, String whereArg) {
        T t = null;
        if (where == null) {
            return null;
        }
        if (isDbUnavailable()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(buildSql(2, this.tableName, new String[]{where}, null, null, true), new String[]{whereArg});
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                t = readRow(cursor);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            LogC.error(logTag, "getAllConfigItems database error ! sql is :RuntimeException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return t;
    }

    /**
     * Builds a condition without the WHERE keyword: the single where pair comes first with its
     * value quoted, then each array column follows, joined by " and ". Example: ("a", 5, {"b"},
     * null) gives "a = '5' and b =  ? ". The branches for where != null and for i > 0 emit the
     * same text. Only the first array column, when no leading pair exists, skips " and ".
     */
    public String buildCondition(String where, Object whereArg, String[] whereArray, String[] whereArgArray) {
        StringBuilder sb = new StringBuilder(64);
        if (where != null) {
            sb.append(where);
            sb.append(" = '");
            sb.append(whereArg);
            sb.append("'");
        }
        if (!(whereArray == null || whereArray.length <= 0)) {
            for (int i = 0; i < whereArray.length; i++) {
                String str;
                if (where != null) {
                    sb.append(" and ");
                    StringBuilder append = new StringBuilder().append(whereArray[i]).append(" = ");
                    str = " ? ";
                    if (whereArgArray != null) {
                        str = " '" + whereArgArray[i] + "'";
                    }
                    sb.append(append.append(str).toString());
                } else if (i == 0) {
                    StringBuilder append2 = new StringBuilder().append(whereArray[i]).append(" = ");
                    str = " ? ";
                    if (whereArgArray != null) {
                        str = " '" + whereArgArray[i] + "'";
                    }
                    sb.append(append2.append(str).toString());
                } else {
                    sb.append(" and ");
                    StringBuilder append3 = new StringBuilder().append(whereArray[i]).append(" = ");
                    str = " ? ";
                    if (whereArgArray != null) {
                        str = " '" + whereArgArray[i] + "'";
                    }
                    sb.append(append3.append(str).toString());
                }
            }
        }
        return sb.toString();
    }

    public void insertItem(T item) {
        if (item != null && !isDbUnavailable()) {
            insertValues(toContentValues(item));
        }
    }

    /**
     * All rows are inserted inside one transaction and committed together; a null or empty list
     * does nothing.
     */
    public void insertList(List<T> itemList) {
        if (itemList != null && itemList.size() != 0 && !isDbUnavailable()) {
            this.db.beginTransaction();
            for (int i = 0; i < itemList.size(); i++) {
                insertValues(toContentValues(itemList.get(i)));
            }
            this.db.setTransactionSuccessful();
            this.db.endTransaction();
        }
    }

    /**
     * Android's insert returns the new row id, or -1 on failure; the callers in this class discard
     * that value.
     */
    public long insertValues(ContentValues values) {
        return this.db.insert(this.tableName, null, values);
    }

    /**
     * Checks the field captured at construction, not WalletDBManager's current database.
     */
    public boolean isDbUnavailable() {
        return this.db == null || !this.db.isOpen();
    }

    /**
     * Returns -1 if the database is unavailable. When getUniqueKey gives exactly [column, value]
     * and queryOne finds no such row, the item is inserted and 1 is returned. Otherwise, including
     * a null or differently sized key, the rows matched by the subclass's clause are updated and
     * their count returned. buildWhereClause receives null in place of values, and whereArgArray
     * is passed as the update's bind arguments.
     */
    public int updateItem(T item, String[] whereArray, String[] whereArgArray) {
        if (isDbUnavailable()) {
            return -1;
        }
        String[] keyArr = getUniqueKey(item);
        if (!(keyArr == null || keyArr.length != 2 || queryOne(keyArr[0], keyArr[1]) != null)) {
            insertItem(item);
            return 1;
        }
        return this.db.update(this.tableName, toContentValues(item), buildWhereClause(item, whereArray, null), whereArgArray);
    }

    /**
     * The finally makes endTransaction run in every case, so an exception from any item rolls back
     * the changes for the whole list.
     */
    public void updateList(List<T> itemList, String[] whereArray, String[] whereArgArray) {
        if (!isDbUnavailable()) {
            this.db.beginTransaction();
            try {
                for (T item : itemList) {
                    updateItem(item, whereArray, whereArgArray);
                }
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
    }
}
