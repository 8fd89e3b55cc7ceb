/*
 * Keeps memory samples in two SQLite tables, "memory" for per-process PSS/RSS readings and
 * "memory_kit" for per-kit memory increments, and serves them to callers through one shared
 * instance. Every instance method is synchronized, opens the database through the helper, runs one
 * insert, delete or query, and closes the database in its finally block, so calls on the one
 * instance never interleave. Inserts ignore conflicting rows, deletes prune rows older than a
 * cutoff, and queries return rows at or after a threshold, newest first, as EventLogInfo objects.
 * Database errors are logged and swallowed, so callers see an empty list or no effect, never an
 * exception.
 */
package com.huawei.hms.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.huawei.hms.fwkcom.eventlog.EventLogInfo;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory information database operation management
 */
public class HmsMemLogDatabaseManager {
    private static final String TAG = "HmsProfiler";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile HmsMemLogDatabaseManager sSingleton;

    /**
     * Device-protected storage context, so the database lives in storage that Android makes
     * available before the user unlocks the device.
     */
    private Context mContext;
    /**
     * Built from the device-protected context, so every database the helper opens comes from that
     * storage.
     */
    private HmsMemLogDatabaseHelper mDatabaseHelper;


    private HmsMemLogDatabaseManager(Context context) {
        this.mContext = context.createDeviceProtectedStorageContext();
        this.mDatabaseHelper = HmsMemLogDatabaseHelper.getInstance(mContext);
    }

    /**
     * get the singleton HmsMemLogDatabaseManager
     * @param context application context
     * @return HmsMemLogDatabaseManager
     */
    public static HmsMemLogDatabaseManager getInstance(Context context) {
        // Unsynchronized first check keeps later calls lock-free; the context argument is used
        // only by the call that creates the instance and is ignored afterwards.
        if (sSingleton == null) {
            synchronized (HmsMemLogDatabaseManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (sSingleton == null) {
                    sSingleton = new HmsMemLogDatabaseManager(context);
                }
            }
        }
        return sSingleton;
    }

    /**
     * delete history log data before timestampMs
     * @param timestampMs timestamp
     */
    public synchronized void deleteAllMemoryLogsBeforeTimeStamp(long timestampMs) {
        Logger.i(TAG, "deleteAllMemoryLogsBeforeTimeStamp timestampMs:" + timestampMs);
        SQLiteDatabase database = null;
        try {
            // A null database is treated as a soft failure: it is logged and the method returns
            // without deleting anything.
            database = mDatabaseHelper.getWritableDatabase();
            if (database == null) {
                Logger.i(TAG, "deleteAllMemoryLogsBeforeTimeStamp failed for get writable db is null.");
                return;
            }
            // Removes rows strictly older than the cutoff that also pass the check_point filter;
            // with a cutoff of 1000, a row stamped 999 is deleted and a row stamped 1000 is kept.
            database.delete("memory",
                    "time_stamp_ms < ? AND check_point != \"\"",
                    new String[]{String.valueOf(timestampMs)});
        } catch (SQLException e) {
            Logger.e(TAG, "deleteAllMemoryLogsBeforeTimeStamp failed!");
        } finally {
            // Closing after every call means the next method gets the database from the helper
            // again rather than reusing an open handle.
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * delete history log data before timestampMs
     * @param timestampMs timestamp
     */
    public synchronized void deleteMemoryKitLogsBeforeTimeStamp(long timestampMs) {
        Logger.i(TAG, "deleteMemoryKitLogsBeforeTimeStamp timestampMs:" + timestampMs);
        SQLiteDatabase database = null;
        try {
            database = mDatabaseHelper.getWritableDatabase();
            if (database == null) {
                Logger.i(TAG, "deleteMemoryKitLogsBeforeTimeStamp failed for get writable db is null.");
                return;
            }
            // Same pruning rule as the "memory" table, applied to the "memory_kit" table: rows
            // strictly older than the cutoff that pass the check_point filter.
            database.delete("memory_kit",
                    "time_stamp_ms < ? AND check_point != \"\"",
                    new String[]{String.valueOf(timestampMs)});
        } catch (SQLException e) {
            Logger.e(TAG, "deleteMemoryKitLogsBeforeTimeStamp failed!");
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * insert memory kit log data into database.
     * @param timestampMs log occur time stamp ms
     * @param checkPoint evil check point.
     * @param processName process name
     * @param packageName packageName
     * @param increment evil log kit memory increment
     */
    public synchronized void insertMemoryKitLog(long timestampMs, String checkPoint,
                                                String processName, String packageName,
                                                String version, int increment) {
        Logger.i(TAG, "Insert Mem evil kit Log:" + timestampMs + " " + checkPoint + " "
                + processName + " " + packageName + " " + version + " " + increment);
        SQLiteDatabase database = null;
        try {
            database = mDatabaseHelper.getWritableDatabase();
            if (database == null) {
                Logger.i(TAG, "insertMemoryKitLog failed for get writable db is null.");
                return;
            }

            // Kit rows carry an increment instead of the device_status, pss and rss readings,
            // which are never set here.
            ContentValues values = new ContentValues();
            values.put("time_stamp_ms", timestampMs);
            values.put("check_point", checkPoint);
            values.put("process_name", processName);
            values.put("kit_package_name", packageName);
            values.put("version", version);
            // Kit rows have no process id, so pid is always stored as 0.
            values.put("pid", 0);
            values.put("increment", increment);

            // With CONFLICT_IGNORE a row that violates a table constraint is dropped instead of
            // raising; a -1 result is only logged as a warning, and the caller is not told.
            long rowID = database.insertWithOnConflict(
                    "memory_kit", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
            if (rowID == -1) {
                Logger.w(TAG, "insertMemoryKitLog insertWithOnConflict error.");
            }
        } catch (SQLException e) {
            Logger.e(TAG, "insertMemoryKitLog failed!");
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * insert memory log data into database.
     * @param timestampMs log occur time stamp ms
     * @param checkPoint evil check point.
     * @param processName process name
     * @param packageName packageName
     * @param pid process id.
     * @param deviceStatus device status
     * @param pSS proportional set size
     * @param rSS resident set size
     */
    public synchronized void insertMemoryLog(long timestampMs, String checkPoint,
                                             String processName, String packageName,
                                             String version, int pid, int deviceStatus,
                                             int pSS, int rSS) {
        Logger.i(TAG, "Insert Mem Log:" + timestampMs + " " + checkPoint + " "
                + processName + " " + packageName + " " + version + " " + pid + " "
                + deviceStatus + " pss: " + pSS + " rss:" + rSS);
        SQLiteDatabase database = null;
        try {
            // Android 8.1 and later use the helper; older releases open the file directly by path
            // with NO_LOCALIZED_COLLATORS and CREATE_IF_NECESSARY, which opens it read-write
            // without localized collation and creates it if it is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                database = mDatabaseHelper.getWritableDatabase();
            } else {
                Logger.i(TAG, "below version O_MR1 using NO_LOCALIZED_COLLATORS open database.");
                // The file path is resolved against the device-protected context, and the handle
                // opened here is closed in the same finally block as a helper-supplied one.
                database = SQLiteDatabase.openDatabase(
                        mContext.getDatabasePath("hms_memory.db").getPath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                        SQLiteDatabase.CREATE_IF_NECESSARY);
            }
            if (database == null) {
                Logger.i(TAG, "insertMemory failed for get writable db is null.");
                return;
            }

            // One row holds a full sample: the process identity, device status, and PSS and RSS
            // values as passed in.
            ContentValues values = new ContentValues();
            values.put("time_stamp_ms", timestampMs);
            values.put("check_point", checkPoint);
            values.put("process_name", processName);
            values.put("kit_package_name", packageName);
            values.put("version", version);
            values.put("pid", pid);
            values.put("device_status", deviceStatus);
            values.put("pss", pSS);
            values.put("rss", rSS);

            // Same ignore-on-conflict insert as the kit table; a -1 result is only logged.
            long rowID = database.insertWithOnConflict(
                    "memory", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
            if (rowID == -1) {
                Logger.w(TAG, "insertMemoryLog insertWithOnConflict error.");
            }
        } catch (SQLException e) {
            Logger.e(TAG, "insertMemory failed!");
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns rows from "memory" whose time_stamp_ms is at or after the threshold (inclusive),
     * newest first; the result is an empty list when the database is null, no rows match, or a
     * SQLException occurs.
     */
    public synchronized List<EventLogInfo> queryAllMemoryLogs(long threshTimeStamp) {
        List<EventLogInfo> results = new ArrayList<>();
        Cursor query = null;
        SQLiteDatabase database = null;
        // Names only the columns copied into EventLogInfo below; each one is read back by name,
        // not by position.
        String[] columnNames = new String[]{"time_stamp_ms",
                "check_point",
                "process_name",
                "kit_package_name",
                "version",
                "pss",
                "rss",
                "pid",
                "device_status"};
        // The threshold is passed as a bound argument instead of being joined into the SQL text.
        String selection = "time_stamp_ms"
                + " >= ? "
                + " ";
        String[] selectionArgs = new String[]{String.valueOf(threshTimeStamp)};
        try {
            // Only reads here, so the readable database is requested; it is still closed after the
            // call like the writable one.
            database = mDatabaseHelper.getReadableDatabase();
            if (database == null) {
                Logger.i(TAG, "queryAllMemoryLogs failed for get writable db is null.");
                return results;
            }

            // Ordering by time_stamp_ms DESC puts the newest sample first in the returned list.
            query = database.query("memory",
                    columnNames, selection, selectionArgs, null, null,
                    "time_stamp_ms" + " DESC");
            // Skips the loop entirely when the cursor is null or holds no rows, leaving the result
            // empty.
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    EventLogInfo logInfo = new EventLogInfo();
                    // Each cursor row becomes a new EventLogInfo with its timestamp, identity,
                    // pid, PSS, RSS and device status copied over.
                    logInfo.timeStampMs = query.getLong(query
                            .getColumnIndex("time_stamp_ms"));
                    logInfo.checkPoint = query.getString(query
                            .getColumnIndex("check_point"));
                    logInfo.processName = query.getString(query
                            .getColumnIndex("process_name"));
                    logInfo.kitPackageName = query.getString(query
                            .getColumnIndex("kit_package_name"));
                    logInfo.version = query.getString(query
                            .getColumnIndex("version"));
                    logInfo.pid = query.getInt(query
                            .getColumnIndex("pid"));
                    logInfo.pSS = query.getInt(query
                            .getColumnIndex("pss"));
                    logInfo.rSS = query.getInt(query
                            .getColumnIndex("rss"));
                    logInfo.deviceStatus = query.getInt(query
                            .getColumnIndex("device_status"));
                    results.add(logInfo);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryAllMemory failed!");
        } finally {
            // The cursor is closed before the database it reads from, and both are closed even
            // when the query fails.
            if (query != null) {
                query.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return results;
    }

    /**
     * Kit counterpart of queryAllMemoryLogs: rows from "memory_kit" at or after the threshold,
     * newest first, carrying the increment instead of pid and memory readings.
     */
    public synchronized List<EventLogInfo> queryMemoryKitLogs(long threshTimeStamp) {
        // A negative threshold returns an empty list at once without opening the database; a
        // threshold of 0 still reads every row whose timestamp is 0 or greater.
        if (threshTimeStamp < 0) {
            return new ArrayList<>();
        }
        List<EventLogInfo> results = new ArrayList<>();
        Cursor query = null;
        SQLiteDatabase database = null;
        String[] columnNames = new String[] {"time_stamp_ms",
                "check_point",
                "process_name",
                "kit_package_name",
                "version",
                "increment"};
        String selection = "time_stamp_ms"
                + " >= ? "
                + " ";
        String[] selectionArgs = new String[] {String.valueOf(threshTimeStamp)};
        try {
            database = mDatabaseHelper.getReadableDatabase();
            if (database == null) {
                Logger.i(TAG, "queryMemoryKitLogs failed for get writable db is null.");
                return results;
            }

            // Same inclusive threshold and newest-first ordering as the "memory" query.
            query = database.query("memory_kit",
                    columnNames, selection, selectionArgs,
                    null, null,
                    "time_stamp_ms" + " DESC");

            // Walks every row of the cursor; pid, pss, rss and device_status are not set on these
            // objects.
            while (query.moveToNext()) {
                EventLogInfo logInfo = new EventLogInfo();
                logInfo.timeStampMs = query.getLong(query
                        .getColumnIndex("time_stamp_ms"));
                logInfo.checkPoint = query.getString(query
                        .getColumnIndex("check_point"));
                logInfo.processName = query.getString(query
                        .getColumnIndex("process_name"));
                logInfo.kitPackageName = query.getString(query
                        .getColumnIndex("kit_package_name"));
                logInfo.version = query.getString(query
                        .getColumnIndex("version"));
                // The increment is the one value that only kit rows carry.
                logInfo.increment = query.getInt(query
                        .getColumnIndex("increment"));
                results.add(logInfo);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryAllMemory failed!");
        } finally {
            if (query != null) {
                query.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // The list is always non-null and may be empty; rows gathered before a SQLException are
        // kept.
        return results;
    }
}
