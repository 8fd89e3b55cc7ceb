/*
 * Wraps one SQLiteDatabase opened from a folder and file name, running version setup through a
 * DBCallback while it is built, then serving counts, existence checks, deletes, queries, inserts
 * and updates described by SqlInfo objects. Statement execution goes through executeSql under a
 * shared ReentrantLock; the batch methods take that lock once, open a transaction and call
 * executeSql with locking off. Reads query without the lock, turn each row into JSON with
 * cursorToJson and hand it to Gson to build entities. Most failures are logged and reported, then
 * turned into -1, false or null rather than thrown.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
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
    public static final String REPORT_EVENT_ID = "DBManager_report_eventid";
    public static final String TAG = "DBManager";
    /**
     * Serializes statement execution across createTable, deleteTable, executeSql and the batch
     * methods; plain reads do not take it.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * Stays null if opening fails in the constructor, and each method that uses it checks for null
     * first.
     */
    public SQLiteDatabase database;

    /**
     * Hooks called from the constructor: onDbNotExist before opening when the file is absent,
     * onCreate on each open that is not a downgrade, and onUpgrade only when the stored version is
     * nonzero and lower than the requested one.
     */
    public interface DBCallback {
        /**
         * Returning true lets the constructor store newVersion; false keeps the old version, so
         * the upgrade is attempted again on the next open.
         */
        boolean onUpgrade(DBManager manager, SQLiteDatabase database, int oldVersion, int newVersion);

        void onCreate(DBManager manager, SQLiteDatabase database);

        void onDbNotExist();
    }

    /**
     * Builds a new manager on every call; nothing is cached here.
     */
    public static synchronized DBManager create(String dbFilePath, String dbName, int newVersion, DBCallback callback) {
        DBManager dBManager;
        synchronized (DBManager.class) {
            dBManager = new DBManager(dbFilePath, dbName, newVersion, callback);
        }
        return dBManager;
    }

    public DBManager(String databaseFolderPath, String dbName, int newVersion, DBCallback callback) {
        File dbPathFile = new File(databaseFolderPath);
        // A failed mkdirs is only logged, and the open below is still attempted.
        if (!dbPathFile.exists() && !dbPathFile.mkdirs()) {
            LogC.errorWithFlagRaw(TAG, "mk dirs failed", false);
        }
        File file = new File(dbPathFile, dbName);
        // Checked before opening, because openOrCreateDatabase creates the file and the absence
        // could no longer be seen afterwards.
        if (!file.exists()) {
            callback.onDbNotExist();
        }
        try {
            this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
            // A newly created file reports version 0, which selects the create path below.
            int oldVersion = this.database.getVersion();
            LogC.infoWithFlag(TAG, "oldVersion:" + oldVersion + ", newVersion:" + newVersion, false);
            String message;
            // Same version: onCreate still runs on every such open, outside any transaction.
            if (oldVersion == newVersion) {
                if (callback != null) {
                    callback.onCreate(this, this.database);
                }
            } else {
                // Version changes run in one transaction so setVersion is committed only together
                // with the schema work.
                this.database.beginTransaction();
                boolean isSuccess;
                try {
                    // Fresh database, for example old 0 and new 1: onCreate builds the tables,
                    // then the version becomes 1.
                    if (oldVersion == 0) {
                        if (callback != null) {
                            callback.onCreate(this, this.database);
                        }
                        this.database.setVersion(newVersion);
                    } else if (oldVersion > newVersion) {
                        // SQLiteException is an SQLException, so the catch below logs this and
                        // endTransaction rolls back with the version unchanged.
                        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
                    } else if (callback != null) {
                        callback.onCreate(this, this.database);
                        isSuccess = callback.onUpgrade(this, this.database, oldVersion, newVersion);
                        if (isSuccess) {
                            this.database.setVersion(newVersion);
                        }
                        message = "Database upgrade isSuccess = " + isSuccess + ", dbName = " + dbName;
                        LogC.info(TAG, message);
                        BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, message);
                    }
                    // Reached only without an SQLException; otherwise endTransaction rolls
                    // everything back.
                    this.database.setTransactionSuccessful();
                } catch (SQLException e) {
                    LogC.error(TAG, "Database upgrade error : ");
                    BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "Database upgrade error : ");
                } finally {
                    this.database.endTransaction();
                }
            }
        } catch (SQLException e) {
            // An open failure leaves database null, which every later call treats as unavailable.
            LogC.error(TAG, "Database openOrCreateDatabase error : ");
            BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "Database openOrCreateDatabase error : ");
        }
    }

    /**
     * Returns the row count, or -1 for a null table, a null database, a cursor with no row, or a
     * failed query. The whereClause is appended after a single space, so it must carry its own
     * WHERE: table "geofence" with "where requestId = ?" gives "select count(1) from geofence
     * where requestId = ?".
     */
    public int count(String tableName, String whereClause, String[] whereArgs) {
        int result = -1;
        if (tableName == null) {
            LogC.errorWithFlagRaw(TAG, "table isn't register when count entity", false);
        } else {
            String sql = "select count(1) from " + tableName;
            if (!TextUtils.isEmpty(whereClause)) {
                sql = sql + " " + whereClause;
            }
            if (this.database == null) {
                return -1;
            }
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery(sql, whereArgs);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    int rowCount = cursor.getInt(0);
                    if (cursor != null) {
                        cursor.close();
                    }
                    result = rowCount;
                }
            } catch (SQLException e) {
                LogC.error(TAG, "an error occured when count : ");
                BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when count : ");
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }
                throw throwable;
            }
        }
        return result;
    }

    /**
     * Runs one statement under the lock; SQL errors are logged, not thrown, and a null database
     * makes the call do nothing.
     */
    public void createTable(String sql) {
        if (sql == null) {
            throw new IllegalArgumentException(" sql must be not null when create table. ");
        } else if (this.database != null) {
            try {
                this.lock.lock();
                this.database.execSQL(sql, new Object[0]);
            } catch (SQLException e) {
                LogC.error(TAG, "create table failed : ");
                BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "create table failed : ");
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Deletes matching rows, or every row when whereClause is empty; as with count, whereClause
     * must begin with its own WHERE. Returns false for a null table or whenever executeSql fails.
     */
    public boolean deleteEntity(String tableName, String whereClause, Object[] whereArgs) {
        if (tableName == null) {
            return false;
        }
        String sql = String.format(Locale.ENGLISH, "delete from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(whereClause)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(sql);
            stringBuilder.append(" ");
            stringBuilder.append(whereClause);
            sql = stringBuilder.toString();
        }
        return executeSql(new SqlInfo(sql, whereArgs));
    }

    /**
     * Same handling as createTable, for a statement that removes a table.
     */
    public void deleteTable(String sql) {
        if (sql == null) {
            throw new IllegalArgumentException(" sql must be not null when delete table. ");
        } else if (this.database != null) {
            try {
                this.lock.lock();
                this.database.execSQL(sql, new Object[0]);
            } catch (SQLException e) {
                LogC.error(TAG, "create table SQLException : ");
                BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "create table SQLException : ");
            } finally {
                this.lock.unlock();
            }
        }
    }

    public void release() {
    }

    /**
     * Locked form, reached from deleteEntity and, through saveWithFlag and updateWithFlag, from
     * save and update.
     */
    public final boolean executeSql(SqlInfo sqlInfo) {
        return executeSql(sqlInfo, true);
    }

    /**
     * saveAll and updateAll pass needLock false because they already hold the lock inside their
     * transaction. Returns true when the statement ran, and false for null input, a null or closed
     * database, or an SQLException.
     */
    public final boolean executeSql(SqlInfo sqlInfo, boolean needLock) {
        if (sqlInfo == null) {
            return false;
        }
        if (this.database == null) {
            return false;
        }
        if (this.database.isOpen()) {
            Object[] args;
            if (needLock) {
                try {
                    this.lock.lock();
                    args = sqlInfo.args;
                    // Null args select the execSQL overload without bind values; any array, even
                    // empty, goes to the binding overload.
                    if (args == null) {
                        this.database.execSQL(sqlInfo.sql);
                    } else {
                        this.database.execSQL(sqlInfo.sql, args);
                    }
                } catch (SQLException e) {
                    LogC.error(TAG, "an SQLException when execute sql : ");
                    BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an SQLException when execute sql : ");
                    // The finally block still releases the lock before false is returned.
                    return false;
                } finally {
                    this.lock.unlock();
                }
            } else {
                try {
                    args = sqlInfo.args;
                    if (args == null) {
                        this.database.execSQL(sqlInfo.sql);
                    } else {
                        this.database.execSQL(sqlInfo.sql, args);
                    }
                    return true;
                } catch (SQLException e) {
                    LogC.error(TAG, "an error occured when execute sql : ");
                    BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when execute sql : ");
                    return false;
                }
            }
            // The locked path ends here after the statement ran without error.
            return true;
        } else {
            LogC.errorWithFlagRaw(TAG, "db is close", false);
            return false;
        }
    }

    /**
     * Runs "select 1 from" the table plus whereClause and reports whether any row came back; false
     * for a null table, a null database or an SQL error.
     */
    public boolean isExist(String tableName, String whereClause, String[] whereArgs) {
        boolean exists = false;
        if (tableName == null) {
            LogC.errorWithFlagRaw(TAG, "table isn't register when exist entity", false);
        } else {
            String sql = "select 1 from " + tableName;
            if (!TextUtils.isEmpty(whereClause)) {
                sql = sql + " " + whereClause;
            }
            if (this.database == null) {
                return false;
            }
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery(sql, whereArgs);
                if (cursor.moveToNext()) {
                    exists = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLException e) {
                LogC.error(TAG, "an error occured when exist : ");
                BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when exist : ");
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }
                throw throwable;
            }
        }
        return exists;
    }

    /**
     * Builds "select * from" the table, then whereClause, then extraClause, each added after a
     * space only when non-empty. Returns an empty list when no row matches, but null for a null
     * class or table, a null database, or an SQL or JSON parse error, so callers must handle both.
     */
    public <T> List<T> findAll(Class<T> cls, String tableName, String whereClause, String extraClause, String[] whereArgs) {
        if (cls == null || tableName == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(whereClause)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(sql);
            stringBuilder.append(" ");
            stringBuilder.append(whereClause);
            sql = stringBuilder.toString();
        }
        if (!TextUtils.isEmpty(extraClause)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(sql);
            stringBuilder2.append(" ");
            stringBuilder2.append(extraClause);
            sql = stringBuilder2.toString();
        }
        Gson gson = new Gson();
        List<T> arrayList = new ArrayList<>();
        if (this.database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, whereArgs);
            while (cursor.moveToNext()) {
                // Each row goes row to JSON text to sanitized JSON to entity, so columns map onto
                // fields by name through Gson; rows Gson maps to null are skipped.
                T entity = gson.fromJson(JsonSanitizer.sanitize(cursorToJson(cursor)), cls);
                if (entity != null) {
                    arrayList.add(entity);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException | JsonSyntaxException e) {
            LogC.error(TAG, "an error occured when findAll :");
            BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when findAll :");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        return arrayList;
    }

    /**
     * Same query building as findAll, but only the first row is mapped. Returns null when there is
     * no row, when that row maps to null, and on every failure findAll reports as null.
     */
    public <T> T findFirst(Class<T> cls, String tableName, String whereClause, String extraClause, String[] whereArgs) {
        if (cls == null || tableName == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{tableName});
        if (!TextUtils.isEmpty(whereClause)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(sql);
            stringBuilder.append(" ");
            stringBuilder.append(whereClause);
            sql = stringBuilder.toString();
        }
        if (!TextUtils.isEmpty(extraClause)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(sql);
            stringBuilder2.append(" ");
            stringBuilder2.append(extraClause);
            sql = stringBuilder2.toString();
        }
        Gson gson = new Gson();
        if (this.database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, whereArgs);
            if (cursor.moveToFirst()) {
                T entity = gson.fromJson(JsonSanitizer.sanitize(cursorToJson(cursor)), cls);
                if (entity != null) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return entity;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (SQLException | JsonSyntaxException e) {
            LogC.error(TAG, "an error occured when findFirst : ");
            BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when findFirst : ");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * Builds one JSON object per row keyed by column name, picking the getter from each column's
     * storage type.
     */
    public final String cursorToJson(Cursor cursor) {
        int columnCount = cursor.getColumnCount();
        JSONObject json = new JSONObject();
        for (int i = 0; i < columnCount; i++) {
            String columnName = cursor.getColumnName(i);
            if (columnName != null) {
                try {
                    // The type codes match Cursor's FIELD_TYPE constants: 0 null, 1 integer, 2
                    // float, 3 string, 4 blob.
                    switch (cursor.getType(i)) {
                        case 0:
                            // JSONObject.put with a null value removes the key, so null columns
                            // are absent and Gson leaves those fields at their defaults.
                            json.put(columnName, null);
                            break;
                        case 1:
                            json.put(columnName, cursor.getLong(i));
                            break;
                        case 2:
                            json.put(columnName, cursor.getDouble(i));
                            break;
                        case 3:
                            json.put(columnName, cursor.getString(i));
                            break;
                        case 4:
                            // Blobs are decoded as UTF-8 text, so a blob column maps onto a string
                            // field.
                            json.put(columnName, new String(cursor.getBlob(i), "UTF-8"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    LogC.error(TAG, "an error occured when convert cursor : ");
                    BaseHianalyticsUtil.reportLogImmediately(REPORT_EVENT_ID, "an error occured when convert cursor : ");
                }
            }
        }
        return json.toString();
    }

    public boolean save(SqlInfo sqlInfo) {
        return saveWithFlag(sqlInfo, true);
    }

    /**
     * Rejects a null SqlInfo or empty sql before executing; flag is passed on as needLock.
     */
    public final boolean saveWithFlag(SqlInfo sqlInfo, boolean flag) {
        if (sqlInfo == null || TextUtils.isEmpty(sqlInfo.sql)) {
            LogC.errorWithFlagRaw(TAG, " sql info is null when save ", false);
            return false;
        }
        return executeSql(sqlInfo, flag);
    }

    /**
     * Holds the lock and runs every statement inside one transaction so they commit together;
     * executeSql is called with locking off because the lock is already held. Returns false for a
     * null or empty list or a null database.
     */
    public boolean saveAll(List<SqlInfo> sqlInfos) {
        if (sqlInfos == null || sqlInfos.isEmpty() || this.database == null) {
            return false;
        }
        try {
            this.lock.lock();
            this.database.beginTransaction();
            try {
                for (SqlInfo sqlInfo : sqlInfos) {
                    executeSql(sqlInfo, false);
                }
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    public boolean update(SqlInfo sqlInfo) {
        return updateWithFlag(sqlInfo, true);
    }

    /**
     * Same checks as saveWithFlag; BaseDBHelper.update reaches here with the statement from its
     * subclass's buildUpdateSql.
     */
    public final boolean updateWithFlag(SqlInfo sqlInfo, boolean flag) {
        if (sqlInfo == null || TextUtils.isEmpty(sqlInfo.sql)) {
            LogC.errorWithFlagRaw(TAG, " sql info is null when update ", false);
            return false;
        }
        return executeSql(sqlInfo, flag);
    }

    /**
     * Same lock and transaction pattern as saveAll, for update statements.
     */
    public boolean updateAll(List<SqlInfo> sqlInfos) {
        if (sqlInfos == null || sqlInfos.isEmpty() || this.database == null) {
            return false;
        }
        try {
            this.lock.lock();
            this.database.beginTransaction();
            try {
                for (SqlInfo sqlInfo : sqlInfos) {
                    executeSql(sqlInfo, false);
                }
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.lock.unlock();
        }
        return true;
    }
}
