/*
 * Opens one SQLite file, runs the create and upgrade callbacks, and then serves string-built SQL
 * for writes, deletes, counts, existence checks and queries that turn rows into objects. Writes go
 * through execute, which binds SqlInfo arguments and serializes work on a ReentrantLock. saveAll
 * and updateAll instead hold that lock around one transaction for a whole batch. Reads take no
 * lock; each row becomes a JSON object built by column type and is parsed with Gson, so column
 * names must match the target class's field names. Failures are logged and returned as false, null
 * or -1 rather than thrown.
 */
package com.huawei.wallet.geofence.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
    private final SQLiteDatabase database;
    /**
     * Guards writes and table creation. The batch methods lock it once and then call execute in
     * the mode that does not lock again.
     */
    private final Lock lock;

    /**
     * The constructor calls beforeDBCreate only when the file did not exist yet. It calls onCreate
     * on every open except a downgrade, and onUpgrade right after onCreate when the stored version
     * is older.
     */
    public interface DBCallback {
        void beforeDBCreate();

        void onCreate(DBManager manager, SQLiteDatabase database);

        void onUpgrade(DBManager manager, SQLiteDatabase database, int oldVersion, int newVersion);
    }

    protected void beforeDBCreate() {
    }

    private DBManager(String path, String databaseName, int newVersion, DBCallback callback) {
        this.lock = new ReentrantLock();
        File file = new File(path);
        // A failed mkdirs is only logged, and the constructor still goes on to open the file.
        if (!file.exists() && !file.mkdirs()) {
            LogC.e("DBManager", "mk dirs failed", false);
        }
        File dbFile = new File(file, databaseName);
        // Checked before openOrCreateDatabase, because opening creates the file, and afterwards a
        // first run could no longer be told apart from a later one.
        if (!dbFile.exists()) {
            callback.beforeDBCreate();
        }
        this.database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        int oldVersion = this.database.getVersion();
        LogC.i("DBManager", "oldVersion:" + oldVersion + ", newVersion:" + newVersion, false);
        // A new file reports version 0, so it gets onCreate alone; an older version gets onCreate
        // and then onUpgrade, so tables exist before migration steps run. setVersion shares the
        // transaction, so a failure leaves the stored version unchanged and the next open tries
        // again.
        if (oldVersion != newVersion) {
            this.database.beginTransaction();
            try {
                if (oldVersion == 0) {
                    if (callback != null) {
                        callback.onCreate(this, this.database);
                    }
                } else if (oldVersion > newVersion) {
                    // SQLiteException extends SQLException, so this throw is caught below. The
                    // downgrade is logged, the transaction rolls back, and the constructor returns
                    // normally with the old version still stored.
                    throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
                } else if (callback != null) {
                    callback.onCreate(this, this.database);
                    callback.onUpgrade(this, this.database, oldVersion, newVersion);
                }
                this.database.setVersion(newVersion);
                this.database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogC.e("DBManager", "Database upgrade error", false);
            } finally {
                this.database.endTransaction();
            }
        } else if (callback != null) {
            callback.onCreate(this, this.database);
        }
    }

    /**
     * Each call opens a new DBManager on the file. Callers keep the result, as GeofenceDatabase
     * does, so that one lock covers all writes.
     */
    public static synchronized DBManager create(String path, String databaseName, int newVersion, DBCallback callback) {
        DBManager manager;
        synchronized (DBManager.class) {
            manager = new DBManager(path, databaseName, newVersion, callback);
        }
        return manager;
    }

    public boolean save(SqlInfo sqlInfo) {
        return saveInternal(sqlInfo, true);
    }

    /**
     * Passing true makes execute take the lock itself. A null SqlInfo or an empty sql string is
     * logged and returns false before reaching the database.
     */
    private boolean saveInternal(SqlInfo sqlInfo, boolean runOnMainThread) {
        if (sqlInfo == null || TextUtils.isEmpty(sqlInfo.sql)) {
            LogC.e("DBManager", " sql info is null when save ", false);
            return false;
        }
        return execute(sqlInfo, runOnMainThread);
    }

    /**
     * The lock is taken before beginTransaction and released after endTransaction. If any
     * statement fails, the method returns before setTransactionSuccessful, so the whole batch
     * rolls back. A null or empty list returns false.
     */
    public boolean saveAll(List<SqlInfo> sqlInfoList) {
        if (sqlInfoList == null || sqlInfoList.isEmpty()) {
            return false;
        }
        try {
            this.lock.lock();
            this.database.beginTransaction();
            try {
                for (SqlInfo sqlInfo : sqlInfoList) {
                    if (!execute(sqlInfo, false)) {
                        return false;
                    }
                }
                this.database.setTransactionSuccessful();
                return true;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * where must carry its own keyword: "notification" with "where serialNumber = ?" gives "delete
     * from notification where serialNumber = ?". An empty where deletes every row.
     */
    public boolean delete(String tableName, String where, Object[] whereArgs) {
        if (tableName == null) {
            return false;
        }
        String sql = String.format(Locale.ENGLISH, "delete from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(where)) {
            sql = sql + " " + where;
        }
        return executeDelete(new SqlInfo(sql, whereArgs));
    }

    public boolean update(SqlInfo sqlInfo) {
        return updateInternal(sqlInfo, true);
    }

    private boolean updateInternal(SqlInfo sqlInfo, boolean runOnMainThread) {
        if (sqlInfo == null || TextUtils.isEmpty(sqlInfo.sql)) {
            LogC.e("DBManager", " sql info is null when update ", false);
            return false;
        }
        return execute(sqlInfo, runOnMainThread);
    }

    public boolean updateAll(List<SqlInfo> sqlInfoList) {
        if (sqlInfoList == null || sqlInfoList.isEmpty()) {
            return false;
        }
        try {
            this.lock.lock();
            this.database.beginTransaction();
            try {
                for (SqlInfo sqlInfo : sqlInfoList) {
                    if (!execute(sqlInfo, false)) {
                        return false;
                    }
                }
                this.database.setTransactionSuccessful();
                return true;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * where and having are appended in that order, each after a space; having receives the order
     * text from BaseDBHelper. No row, a null parse result, an SQL error or bad JSON all give null.
     */
    public <T> T findFirst(Class<T> clazz, String tableName, String where, String having, String[] selectionArgs) {
        if (clazz == null || tableName == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(where)) {
            sql = sql + " " + where;
        }
        if (!TextUtils.isEmpty(having)) {
            sql = sql + " " + having;
        }
        Gson json = new Gson();
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                // JsonSanitizer rewrites the row text into well-formed JSON before Gson fills the
                // entity by matching column names to field names.
                T t = json.fromJson(JsonSanitizer.sanitize(cursorToJson(cursor)), clazz);
                if (t != null) {
                    return t;
                }
            }
            return null;
        } catch (SQLException | JsonSyntaxException e) {
            LogC.e("DBManager", "an error occured when findFirst", false);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The case numbers are Cursor's field type codes for null, integer, float, string and blob.
     */
    private String cursorToJson(Cursor cursor) {
        int cols = cursor.getColumnCount();
        JSONObject json = new JSONObject();
        for (int i = 0; i < cols; i++) {
            String colName = cursor.getColumnName(i);
            if (colName != null) {
                try {
                    switch (cursor.getType(i)) {
                        case 0:
                            // In org.json, putting null removes the key, so a null column is
                            // absent and Gson leaves that field at its default.
                            json.put(colName, null);
                            break;
                        case 1:
                            json.put(colName, cursor.getLong(i));
                            break;
                        case 2:
                            json.put(colName, cursor.getDouble(i));
                            break;
                        case 3:
                            json.put(colName, cursor.getString(i));
                            break;
                        case 4:
                            // Blobs are decoded as UTF-8 text, so a blob column maps to a string
                            // field.
                            json.put(colName, new String(cursor.getBlob(i), "UTF-8"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    LogC.e("DBManager", "an error occured when convert cursor", false);
                }
            }
        }
        return json.toString();
    }

    /**
     * Rows that parse to null are skipped, and no rows gives an empty list. An SQL or JSON error
     * discards rows already read and returns null.
     */
    public <T> List<T> findAll(Class<T> clazz, String tableName, String where, String having, String[] selectionArgs) {
        if (clazz == null || tableName == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(where)) {
            sql = sql + " " + where;
        }
        if (!TextUtils.isEmpty(having)) {
            sql = sql + " " + having;
        }
        Gson json = new Gson();
        Cursor cursor = null;
        List<T> list = new ArrayList();
        try {
            cursor = this.database.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                T t = json.fromJson(JsonSanitizer.sanitize(cursorToJson(cursor)), clazz);
                if (t != null) {
                    list.add(t);
                }
            }
            return list;
        } catch (SQLException | JsonSyntaxException e) {
            LogC.e("DBManager", "an error occured when findAll", false);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 for a null table name, for no result row and on SQL error, so -1 must be told
     * apart from a real count of zero.
     */
    public int count(String tableName, String where, String[] selectionArgs) {
        if (tableName == null) {
            LogC.e("DBManager", "table isn't register when count entity", false);
            return -1;
        }
        String sql = "select count(1) from " + tableName;
        if (!TextUtils.isEmpty(where)) {
            sql = sql + " " + where;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return -1;
        } catch (SQLException e) {
            LogC.e("DBManager", "an error occured when count", false);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reports whether any matching row exists. A null table name or an SQL error also gives false,
     * the same as no match.
     */
    public boolean exist(String tableName, String where, String[] selectionArgs) {
        if (tableName == null) {
            LogC.e("DBManager", "table isn't register when exist entity", false);
            return false;
        }
        String sql = "select 1 from " + tableName;
        if (!TextUtils.isEmpty(where)) {
            sql = sql + " " + where;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, selectionArgs);
            return cursor.moveToNext();
        } catch (SQLException e) {
            LogC.e("DBManager", "an error occured when exist", false);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean executeDelete(SqlInfo sqlInfo) {
        return execute(sqlInfo, true);
    }

    // The lock is taken here only when the caller does not already hold it.
    private boolean execute(SqlInfo sqlInfo, boolean runOnMainThread) {
        if (sqlInfo == null) {
            return false;
        }
        if (!this.database.isOpen()) {
            LogC.e("DBManager", "db is close", false);
            return false;
        }
        if (runOnMainThread) {
            try {
                this.lock.lock();
                // A null args array uses the execSQL overload without bindings; SqlInfo leaves
                // args null only when it was built with null.
                if (sqlInfo.args == null) {
                    this.database.execSQL(sqlInfo.sql);
                } else {
                    this.database.execSQL(sqlInfo.sql, sqlInfo.args);
                }
            } catch (SQLException e) {
                LogC.e("DBManager", " an error occured when execute sql ", false);
                return false;
            } finally {
                this.lock.unlock();
            }
            return true;
        }
        // This path runs inside the batch transactions, which already hold the lock.
        try {
            if (sqlInfo.args == null) {
                this.database.execSQL(sqlInfo.sql);
            } else {
                this.database.execSQL(sqlInfo.sql, sqlInfo.args);
            }
            return true;
        } catch (SQLException e) {
            LogC.e("DBManager", " an error occured when execute sql ", false);
            return false;
        }
    }

    /**
     * A null statement throws instead of being logged, while a failing statement is only logged.
     * It runs under the lock with an empty bind array.
     */
    public void createTable(String sql) {
        if (sql == null) {
            throw new IllegalArgumentException(" sql must be not null when create table. ");
        } else if (this.database != null) {
            try {
                this.lock.lock();
                this.database.execSQL(sql, new Object[0]);
            } catch (SQLException e) {
                LogC.e("DBManager", "create table failed", false);
            } finally {
                this.lock.unlock();
            }
        }
    }
}
