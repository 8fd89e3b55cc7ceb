/*
 * Keeps the event-log SQLite tables, which hold exception logs, RMAS records and rules, day and
 * month heartbeats, kit size info, and upgrade packages and parameters, and also reads one
 * SharedPreferences file. Callers get the single instance from getInstance, and every public
 * method is synchronized on it, so calls run one at a time. Each call gets a database from
 * HMSEventLogDatabaseHelper, runs one statement or query, and closes the database before
 * returning. A failure is logged, reported to HmsProfiler under "eventLogDb" with the exception
 * class, table and method name, and turned into false, 0, an empty list or null. Entities become
 * ContentValues by column name on the way in, and are read back from cursor column indexes on the
 * way out.
 */
package com.huawei.hms.fwkcom.eventlog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.hms.trace.HmsProfiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Process-wide front for the event-log database. Its instance methods share one monitor, so a long
 * query blocks every other read or write made through this object until it finishes.
 */
public class HMSEventLogDatabaseManager {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "HMSEventLog";

    /**
     * Written once by getInstance; volatile so a thread that sees it non-null also sees the fully
     * built manager.
     */
    private static volatile HMSEventLogDatabaseManager sSingleton = null;

    /**
     * Device-protected storage context made in the constructor; queryKitInfo reads preferences
     * through it, so those preferences come from device-protected storage rather than the
     * credential-protected one.
     */
    private Context mContext;

    /**
     * Source of every SQLiteDatabase handle used here; each method asks it for a readable or
     * writable database per call rather than holding one open.
     */
    private HMSEventLogDatabaseHelper mDatabaseHelper;

    /**
     * Upper bound for the lastUpdatePos accepted by updateKitSizeInfo; it equals the number of
     * data columns, data1 through data30, written by the KitSizeInfo mappings.
     */
    private static final int MAX_POSITION = 30;

    /**
     * Lower bound for lastUpdatePos in updateKitSizeInfo, so a position of 0 or below is rejected
     * before any database access.
     */
    private static final int MIN_POSITION = 1;

    /**
     * eventDbExceptionProfiler
     *
     * @param eName exception name
     * @param tName database table name
     * @param mName method name
     */
    private void eventDbExceptionProfiler(String eName, String tName, String mName) {
        // LinkedHashMap keeps insertion order, so the profiler event always lists exception_name,
        // table_name and method_name in that order.
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("exception_name", eName);
        info.put("table_name", tName);
        info.put("method_name", mName);
        HmsProfiler.getInstance().onEvent("eventLogDb", info);
    }

    /**
     * Same report as the three-argument overload, plus a dbInfo entry describing the handle's
     * state at failure time; db must be non-null because its getters are called without a check.
     */
    private void eventDbExceptionProfiler(String eName, String tName, String mName, SQLiteDatabase db) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("exception_name", eName);
        info.put("table_name", tName);
        info.put("method_name", mName);
        // Builds a single-line snapshot such as "{path=..., version=..., isReadOnly=...,
        // isOpen=..., attachedDbs=..., isDbLockedByCurrentThread=..., inTransaction=...}" from the
        // handle's own getters.
        StringBuilder dbInfoBuilder = new StringBuilder();
        dbInfoBuilder.append("{path=")
                .append(db.getPath())
                .append(", version=")
                .append(db.getVersion())
                .append(", isReadOnly=")
                .append(db.isReadOnly())
                .append(", isOpen=")
                .append(db.isOpen())
                .append(", attachedDbs=")
                .append(db.getAttachedDbs())
                .append(", isDbLockedByCurrentThread=")
                .append(db.isDbLockedByCurrentThread())
                .append(", inTransaction=")
                .append(db.inTransaction())
                .append("}");
        String dbInfo = dbInfoBuilder.toString();
        // The same snapshot is written to the warning log before it is added to the event, so it
        // is visible locally even if the profiler drops the event.
        Logger.w(TAG, "dbInfo: %s", dbInfo);
        info.put("dbInfo", dbInfo);
        HmsProfiler.getInstance().onEvent("eventLogDb", info);
    }

    /**
     * Private so that instances come only from getInstance; the caller's context is used once here
     * and not stored.
     */
    private HMSEventLogDatabaseManager(Context context) {
        // The database helper and queryKitInfo both use this device-protected context, so their
        // files live in device-protected storage whatever kind of context the caller passed.
        this.mContext = context.createDeviceProtectedStorageContext();
        this.mDatabaseHelper = HMSEventLogDatabaseHelper.getInstance(this.mContext);
    }

    /**
     * Reads the five projected RMAS rule columns from the cursor's current row, looking each index
     * up by name on every call; the cursor must be positioned on a row and its projection must
     * include all five names.
     */
    @NonNull
    private static RMASRuleBaseEntity buildRmasRuleBaseEntity(Cursor cursor) {
        RMASRuleBaseEntity rmasRuleBaseEntity = new RMASRuleBaseEntity();
        rmasRuleBaseEntity.exceptionName = cursor.getString(cursor.getColumnIndex("exception_name"));
        rmasRuleBaseEntity.exceptionMsgKeyword = cursor.getString(cursor.getColumnIndex("exp_msg_keyword"));
        rmasRuleBaseEntity.exceptionStackKeyword = cursor.getString(cursor.getColumnIndex("exp_stack_keyword"));
        rmasRuleBaseEntity.exceptionType = cursor.getInt(cursor.getColumnIndex("exception_type"));
        rmasRuleBaseEntity.reason = cursor.getString(cursor.getColumnIndex("reason"));
        return rmasRuleBaseEntity;
    }

    /**
     * Copies the current cursor row into a new entity using indexes prepared by
     * fillUpgradePackageIndex; position k in index must refer to the same column in both methods,
     * e.g. index[12] is errCode read as an int, so adding a column means changing both methods and
     * the 22-slot arrays in the callers.
     */
    private static UpgradePackageEntity buildUpgradePackageEntity(int[] index, Cursor cursor) {
        UpgradePackageEntity entity = new UpgradePackageEntity();
        entity.packageId = cursor.getString(index[0]);
        entity.packageName = cursor.getString(index[1]);
        entity.versionCode = cursor.getInt(index[2]);
        entity.preVersionCode = cursor.getInt(index[3]);
        entity.upgradeType = cursor.getInt(index[4]);
        entity.upgradeStage = cursor.getInt(index[5]);
        entity.packageState = cursor.getInt(index[6]);
        entity.packageSource = cursor.getInt(index[7]);
        entity.isBundle = cursor.getInt(index[8]);
        entity.apkFileName = cursor.getString(index[9]);
        entity.downloadPath = cursor.getString(index[10]);
        entity.preCodePath = cursor.getString(index[11]);
        entity.errCode = cursor.getInt(index[12]);
        entity.errDesc = cursor.getString(index[13]);
        entity.extraDesc = cursor.getString(index[14]);
        entity.splitNameSet = cursor.getString(index[15]);
        entity.vPackageSetName = cursor.getString(index[16]);
        entity.extraInt1 = cursor.getInt(index[17]);
        entity.extraInt2 = cursor.getInt(index[18]);
        entity.extraString1 = cursor.getString(index[19]);
        entity.extraString2 = cursor.getString(index[20]);
        entity.extraString3 = cursor.getString(index[21]);
        return entity;
    }

    /**
     * Resolves the 22 UpgradePackage column names to cursor indexes once per query, so
     * row-building does no name lookups; index must have at least 22 slots.
     */
    private static void fillUpgradePackageIndex(int[] index, Cursor cursor) {
        index[0] = cursor.getColumnIndex("packageId");
        index[1] = cursor.getColumnIndex("packageName");
        index[2] = cursor.getColumnIndex("versionCode");
        index[3] = cursor.getColumnIndex("preVersionCode");
        index[4] = cursor.getColumnIndex("upgradeType");
        index[5] = cursor.getColumnIndex("upgradeStage");
        index[6] = cursor.getColumnIndex("packageState");
        index[7] = cursor.getColumnIndex("packageSource");
        index[8] = cursor.getColumnIndex("isBundle");
        index[9] = cursor.getColumnIndex("apkFileName");
        index[10] = cursor.getColumnIndex("downloadPath");
        index[11] = cursor.getColumnIndex("preCodePath");
        index[12] = cursor.getColumnIndex("errCode");
        index[13] = cursor.getColumnIndex("errDesc");
        index[14] = cursor.getColumnIndex("extraDesc");
        index[15] = cursor.getColumnIndex("splitNameSet");
        index[16] = cursor.getColumnIndex("vPackageSetName");
        index[17] = cursor.getColumnIndex("extraInt1");
        index[18] = cursor.getColumnIndex("extraInt2");
        index[19] = cursor.getColumnIndex("extraString1");
        index[20] = cursor.getColumnIndex("extraString2");
        index[21] = cursor.getColumnIndex("extraString3");
    }

    /**
     * Maps every KitSizeInfo field to its column of the same name: packageName, data1 to data30,
     * lastUpdatePos, lastUpdateDay and four extra fields, 37 values in all. Synchronized like the
     * public methods; the monitor is reentrant, so calling it from insertKitSizeInfo does not
     * block.
     */
    private synchronized ContentValues getContentValuesByKitSizeInfo(KitSizeInfoEntity infoEntity) {
        // A null entity yields null instead of an empty ContentValues, and the caller treats that
        // as a failed insert.
        if (infoEntity == null) {
            return null;
        }
        ContentValues newValues = new ContentValues();
        newValues.put("packageName", infoEntity.packageName);
        newValues.put("data1", infoEntity.data1);
        newValues.put("data2", infoEntity.data2);
        newValues.put("data3", infoEntity.data3);
        newValues.put("data4", infoEntity.data4);
        newValues.put("data5", infoEntity.data5);
        newValues.put("data6", infoEntity.data6);
        newValues.put("data7", infoEntity.data7);
        newValues.put("data8", infoEntity.data8);
        newValues.put("data9", infoEntity.data9);
        newValues.put("data10", infoEntity.data10);
        newValues.put("data11", infoEntity.data11);
        newValues.put("data12", infoEntity.data12);
        newValues.put("data13", infoEntity.data13);
        newValues.put("data14", infoEntity.data14);
        newValues.put("data15", infoEntity.data15);
        newValues.put("data16", infoEntity.data16);
        newValues.put("data17", infoEntity.data17);
        newValues.put("data18", infoEntity.data18);
        newValues.put("data19", infoEntity.data19);
        newValues.put("data20", infoEntity.data20);
        newValues.put("data21", infoEntity.data21);
        newValues.put("data22", infoEntity.data22);
        newValues.put("data23", infoEntity.data23);
        newValues.put("data24", infoEntity.data24);
        newValues.put("data25", infoEntity.data25);
        newValues.put("data26", infoEntity.data26);
        newValues.put("data27", infoEntity.data27);
        newValues.put("data28", infoEntity.data28);
        newValues.put("data29", infoEntity.data29);
        newValues.put("data30", infoEntity.data30);
        newValues.put("lastUpdatePos", infoEntity.lastUpdatePos);
        newValues.put("lastUpdateDay", infoEntity.lastUpdateDay);
        newValues.put("extraInt1", infoEntity.extraInt1);
        newValues.put("extraInt2", infoEntity.extraInt2);
        newValues.put("extraString1", infoEntity.extraString1);
        newValues.put("extraString2", infoEntity.extraString2);

        return newValues;
    }

    /**
     * Builds the 22 UpgradePackage column values under the same names that fillUpgradePackageIndex
     * reads back, so stored and loaded rows round-trip field for field.
     */
    private synchronized ContentValues getContentValuesByUpgradePackage(UpgradePackageEntity entity) {
        if (entity == null) {
            return null;
        }
        ContentValues newValues = new ContentValues();
        newValues.put("packageId", entity.packageId);
        newValues.put("packageName", entity.packageName);
        newValues.put("versionCode", entity.versionCode);
        newValues.put("preVersionCode", entity.preVersionCode);
        newValues.put("upgradeType", entity.upgradeType);
        newValues.put("upgradeStage", entity.upgradeStage);
        newValues.put("packageState", entity.packageState);
        newValues.put("packageSource", entity.packageSource);
        newValues.put("isBundle", entity.isBundle);
        newValues.put("apkFileName", entity.apkFileName);
        newValues.put("downloadPath", entity.downloadPath);
        newValues.put("preCodePath", entity.preCodePath);
        newValues.put("errCode", entity.errCode);
        newValues.put("errDesc", entity.errDesc);
        newValues.put("extraDesc", entity.extraDesc);
        newValues.put("splitNameSet", entity.splitNameSet);
        newValues.put("vPackageSetName", entity.vPackageSetName);
        newValues.put("extraInt1", entity.extraInt1);
        newValues.put("extraInt2", entity.extraInt2);
        newValues.put("extraString1", entity.extraString1);
        newValues.put("extraString2", entity.extraString2);
        newValues.put("extraString3", entity.extraString3);

        return newValues;
    }

    /**
     * Maps the five UpgradeParameter fields; paraName is the key that the delete and query methods
     * for this table select on.
     */
    private synchronized ContentValues getContentValuesByUpgradeParameter(UpgradeParameterEntity entity) {
        if (entity == null) {
            return null;
        }
        ContentValues newValues = new ContentValues();
        newValues.put("paraName", entity.paraName);
        newValues.put("intValue", entity.intValue);
        newValues.put("strValue", entity.strValue);
        newValues.put("extraInt", entity.extraInt);
        newValues.put("extraString", entity.extraString);

        return newValues;
    }

    /**
     * Returns the one manager for the process. The context given on the first call is the only one
     * ever used; later calls ignore their argument.
     */
    public static synchronized HMSEventLogDatabaseManager getInstance(Context context) {
        // The method is already synchronized on the class, so the inner class lock and second null
        // check only repeat that guard; the result is the same either way, with one instance built
        // at most.
        if (sSingleton == null) {
            synchronized (HMSEventLogDatabaseManager.class) {
                if (sSingleton == null) {
                    sSingleton = new HMSEventLogDatabaseManager(context);
                }
            }
        }
        return sSingleton;
    }

    /**
     * clear Table.
     *
     * @param tableName the tableName to be clear
     */
    public synchronized void clearTable(String tableName) {
        Logger.i(TAG, "start to clear " + tableName);
        // DELETE runs here on the handle from getReadableDatabase. tableName is pasted into the
        // SQL text, not bound, so it must be a plain existing table name; a missing table raises
        // SQLException, which is logged and reported.
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase()) {
            database.execSQL("DELETE FROM " + tableName);
        } catch (SQLException e) {
            Logger.e(TAG, "clear " + tableName + " failed!");
            eventDbExceptionProfiler(e.getClass().getName(), tableName, "clearTable");
        }
    }

    public synchronized void clearUpgradePackage() {
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            // Passing null as the where clause deletes every row, leaving the table empty but in
            // place.
            database.delete("UpgradePackage", null, null);
        } catch (SQLException e) {
            Logger.e(TAG, "clearUpgradePackage failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "clearUpgradePackage");
        }
    }

    public synchronized void clearUpgradeParameter() {
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            // Deletes all UpgradeParameter rows; afterwards queryUpgradeParameterByParaName
            // returns null for any name until rows are inserted again.
            database.delete("UpgradeParameter", null, null);
        } catch (SQLException e) {
            Logger.e(TAG, "clearUpgradeParameter failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradeParameter", "clearUpgradeParameter");
        }
    }

    /**
     * Delete exception log before the given timestamp.
     *
     * @param timeStampMs The exception log timeStampMs.
     */
    public synchronized void deleteAllExceptionLogsBeforeTimeStamp(long timeStampMs) {
        // Declared outside the try so the finally block can close the handle whether the delete
        // worked or failed.
        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getWritableDatabase();
            // Strict less-than: with timeStampMs = 1000, rows stamped 999 are removed and a row
            // stamped exactly 1000 is kept. The long is bound as a string argument.
            database.delete("exception", "time_stamp_ms < ?", new String[] {String.valueOf(timeStampMs)});
        } catch (SQLException e) {
            Logger.e(TAG, "deleteAllException crashed!");
            eventDbExceptionProfiler(e.getClass().getName(), "exception", "deleteAllExceptionLogsBeforeTimeStamp");
        } finally {
            IOUtils.closeQuietly(database);
        }
    }

    /**
     * Delete all heartbeats in day heartbeat table
     */
    public synchronized void deleteAllHeartbeatDay() {
        Logger.i(TAG, "Delete all heartbeat in day heartbeat table");

        // Removes every HeartbeatDay row, hourly slot and counts alike; queryAllHeartbeatDay
        // returns an empty list afterwards.
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            database.delete("HeartbeatDay", null, null);
        } catch (SQLException e) {
            Logger.e(TAG, "deleteAllHeartbeatDay failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "HeartbeatDay", "deleteAllHeartbeatDay");
        }
    }

    /**
     * Delete all data before given timestamp in RMAS record table.
     *
     * @param timestamp Date before which RMAS records need to be deleted.
     */
    public synchronized void deleteAllRMASRecordBeforeTimestamp(long timestamp) {
        Logger.i(TAG, "Delete all RMASRecord before timestamp");
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            // Only rows whose time is below the argument go; e.g. timestamp 5000 keeps a record at
            // 5000 and drops one at 4999. getCountOfException's inclusive window therefore still
            // sees records sitting on the cut-off.
            database.delete("RMASRecord", "time < ?", new String[] {String.valueOf(timestamp)});
        } catch (SQLException e) {
            Logger.e(TAG, "deleteAllRMASRecordBeforeTimestamp crashed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRecord", "deleteAllRMASRecordBeforeTimestamp");
        }
    }

    /**
     * Deleting the event logs of a specific kit with the given version.
     *
     * @param kitPackageName The kit name for which log to be deleted.
     * @param version The kit version for which log to be deleted.
     */
    public synchronized void deleteKitLogBeforeTimeStamp(String kitPackageName, String version) {
        // Despite the method name, no time condition is used: every exception row whose
        // kit_package_name and version both match is deleted. If either argument is null or empty,
        // nothing is deleted and nothing is logged.
        if (!TextUtils.isEmpty(kitPackageName) && !TextUtils.isEmpty(version)) {
            SQLiteDatabase database = null;
            try {
                database = this.mDatabaseHelper.getWritableDatabase();
                database.delete("exception", "kit_package_name = ? AND version = ? ",
                    new String[] {kitPackageName, version});
            } catch (SQLException e) {
                Logger.e(TAG, "deleteKitLog crashed!");
                eventDbExceptionProfiler(e.getClass().getName(), "exception", "deleteKitLogBeforeTimeStamp");
            } finally {
                IOUtils.closeQuietly(database);
            }
        }
    }

    public synchronized void deleteUpgradePackageByPackageId(String packageId) {
        // A null or empty id returns early, so an empty string can never match a stored packageId
        // through this path.
        if (TextUtils.isEmpty(packageId)) {
            Logger.d(TAG, "deleteUpgradePackageByPackageId failed, params are illegal");
            return;
        }
        String[] args = { packageId };
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            database.delete("UpgradePackage", "packageId = ?", args);
        } catch (SQLException e) {
            Logger.e(TAG, "deleteUpgradePackageByPackageId failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "deleteUpgradePackageByPackageId");
        }
    }

    public synchronized void deleteUpgradePackageByPackageStateSet(Set<Integer> stateSet) {
        if (stateSet == null || stateSet.size() == 0) {
            Logger.d(TAG, "deleteUpgradePackageByPackageStateSet failed, params are illegal");
            return;
        }
        // Each state gets its own handle and delete, so a failure for one state is logged and the
        // loop carries on with the rest; the deletes are not atomic as a group. For states {1, 3},
        // rows with packageState 1 and then 3 are removed in set iteration order.
        for (Integer state : stateSet) {
            String[] args = { String.valueOf(state) };
            try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
                database.delete("UpgradePackage", "packageState = ?", args);
            } catch (SQLException e) {
                Logger.e(TAG, "deleteUpgradePackageByPackageStateSet failed of state: " + state);
                eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "deleteUpgradePackageByPackageStateSet");
            }
        }
    }

    public synchronized void deleteUpgradeParameterByParaName(String paraName) {
        // A null or empty paraName returns at once without touching the database.
        if (TextUtils.isEmpty(paraName)) {
            Logger.d(TAG, "deleteUpgradeParameterByParaName failed, params are illegal");
            return;
        }
        String[] args = { paraName };
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            database.delete("UpgradeParameter", "paraName = ?", args);
        } catch (SQLException e) {
            Logger.e(TAG, "deleteUpgradeParameterByParaName failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradeParameter", "deleteUpgradeParameterByParaName");
        }
    }

    /**
     * Get the count for specified type of exceptions in specified time period.
     *
     * @param startTime Start time for the query.
     * @param endTime End time for the query.
     * @param exceptionType The exception type to look for.
     * @return The number of exceptions for specific type during given time period.
     */
    public synchronized int getCountOfException(long startTime, long endTime, int exceptionType) {
        Logger.i(TAG, "Get count of exception times during specified period in RMAS record table");
        int result = 0;
        // Requires a non-empty window; start 200 with end 200, or end below start, returns 0
        // without a query.
        if (endTime <= startTime) {
            Logger.w(TAG, "illegal time period");
            return result;
        }
        // Exception types outside 1 to 4 return 0 at once, e.g. type 0 or 5.
        if (exceptionType < 1 || exceptionType > 4) {
            Logger.w(TAG, "illegal exception type");
            return result;
        }
        String[] columns = new String[] { "id" };
        String[] selections = new String[] {String.valueOf(startTime), String.valueOf(endTime),
            String.valueOf(exceptionType)};

        // BETWEEN includes both ends, so start 100, end 200, type 2 counts records with time 100,
        // 150 or 200 and exception_type 2. Only the id column is fetched because only the row
        // count is used.
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
            Cursor cursor = database.query("RMASRecord", columns, "time between ? and ? AND exception_type= ?",
            selections, null, null, null)) {
            // The count is the number of cursor rows; the rows themselves are never read.
            return cursor.getCount();
        } catch (Exception e) {
            Logger.e(TAG, "getCountOfException failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRecord", "getCountOfException");
            return result;
        }
    }

    /**
     * Getting the count of total number of rules in table.
     *
     * @return The total number of rules in table.
     */
    public synchronized long getCountOfRules() {
        Logger.i(TAG, "Get total number of rules");
        long totalCount = 0L;
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase()) {
            // queryNumEntries counts all RMASRules rows; totalCount keeps 0 if opening or counting
            // fails, so a failure looks like an empty table.
            totalCount = DatabaseUtils.queryNumEntries(database, "RMASRules");
        } catch (SQLException e) {
            Logger.e(TAG, "getCountOfRules failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "getCountOfRules");
        }
        return totalCount;
    }

    /**
     * Inserting the kit log data to database.
     *
     * @param timeStampMs The timestamp.
     * @param exceptionName The exception name.
     * @param kitPackageName The kit name.
     * @param kitClassName The kit class name.
     * @param kitVersion The kit version.
     * @param reason The exception reason.
     * @param pid The kit pid.
     * @return TRUE - if pass and FALSE - Otherwise.
     */
    public synchronized boolean insertExceptionLog(long timeStampMs, String exceptionName, String kitPackageName,
                                        String kitClassName, String kitVersion, String reason, int pid) {
        // Logs every field, reason included, at debug level before insertion.
        Logger.d(TAG, "Insert:" + timeStampMs + " " + exceptionName + " " + kitPackageName + " "
            + kitClassName + " " + kitVersion + " " + reason + " " + pid);
        ContentValues contentValues = new ContentValues();
        contentValues.put("time_stamp_ms", timeStampMs);
        contentValues.put("exception_name", exceptionName);
        contentValues.put("kit_package_name", kitPackageName);
        contentValues.put("kit_class_name", kitClassName);
        contentValues.put("version", kitVersion);
        contentValues.put("reason", reason);
        contentValues.put("pid", pid);

        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getWritableDatabase();
            // CONFLICT_IGNORE means a row that breaks a table constraint is skipped instead of
            // raising; the boolean result is true unless the call returns -1.
            long rowId = database.insertWithOnConflict("exception", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            return rowId != -1L;
        } catch (SQLException e) {
            Logger.e(TAG, "insert SQLException!");
            eventDbExceptionProfiler(e.getClass().getName(), "exception", "insertExceptionLog");
        } finally {
            IOUtils.closeQuietly(database);
        }
        return false;
    }

    /**
     * entity must be non-null: its fields are read before the try, so a null throws
     * NullPointerException, which the SQLException handler does not catch.
     */
    public synchronized boolean insertHeartbeatDay(HeartbeatDayEntity entity) {
        Logger.i(TAG, "insert heartbeat to day heartbeat table");

        ContentValues newValues = new ContentValues();
        newValues.put("hourTime", entity.hourTime);
        newValues.put("beatCount", entity.beatCount);
        newValues.put("usageState", entity.usageState);
        newValues.put("extraInt1", entity.extraInt1);
        newValues.put("extraInt2", entity.extraInt2);
        newValues.put("extraString1", entity.extraString1);
        newValues.put("extraString2", entity.extraString2);

        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getWritableDatabase();
            // CONFLICT_REPLACE removes any existing row that conflicts with the new one before
            // inserting, so inserting again for a slot whose constraint matches overwrites it
            // instead of failing.
            long rowID = database.insertWithOnConflict("HeartbeatDay", null,
                    newValues, SQLiteDatabase.CONFLICT_REPLACE);
            return rowID != -1;
        } catch (SQLException e) {
            Logger.e(TAG, "insert SQLException!");
            eventDbExceptionProfiler(e.getClass().getName(), "HeartbeatDay", "insertHeartbeatDay");
        } finally {
            IOUtils.closeQuietly(database);
        }

        return false;
    }

    /**
     * Same pattern as insertHeartbeatDay for the HeartbeatMonth table; entity must be non-null,
     * and a conflicting row is replaced.
     */
    public synchronized boolean insertHeartbeatMonth(HeartbeatMonthEntity entity) {
        Logger.i(TAG, "insert heartbeat to month heartbeat table");

        ContentValues newValues = new ContentValues();
        newValues.put("dayTime", entity.dayTime);
        newValues.put("validTime", entity.validTime);
        newValues.put("validBeatCount", entity.validBeatCount);
        newValues.put("missBeatCount", entity.missBeatCount);
        newValues.put("extraInt1", entity.extraInt1);
        newValues.put("extraInt2", entity.extraInt2);
        newValues.put("extraString1", entity.extraString1);
        newValues.put("extraString2", entity.extraString2);

        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getWritableDatabase();
            long rowID = database.insertWithOnConflict("HeartbeatMonth", null,
                    newValues, SQLiteDatabase.CONFLICT_REPLACE);
            return rowID != -1;
        } catch (SQLException e) {
            Logger.e(TAG, "insert SQLException!");
            eventDbExceptionProfiler(e.getClass().getName(), "HeartbeatMonth", "insertHeartbeatMonth");
        } finally {
            IOUtils.closeQuietly(database);
        }

        return false;
    }

    public synchronized boolean insertKitSizeInfo(KitSizeInfoEntity entity, int conflictAlgorithm) {
        // Accepts only SQLiteDatabase conflict constants from CONFLICT_NONE (0) to
        // CONFLICT_REPLACE (5); for example 6 or -1 returns false before any database work.
        if (entity == null || conflictAlgorithm < SQLiteDatabase.CONFLICT_NONE
                || conflictAlgorithm > SQLiteDatabase.CONFLICT_REPLACE) {
            Logger.d(TAG, "insertKitSizeInfo failed, params are illegal");
            return false;
        }
        ContentValues values = getContentValuesByKitSizeInfo(entity);
        if (values == null) {
            return false;
        }
        long rowID = -1;
        // rowID stays -1 if opening or inserting throws, so any failure and a -1 from the insert
        // both end as false.
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            rowID = database.insertWithOnConflict("KitSizeInfo",
                    null, values, conflictAlgorithm);
        } catch (SQLException e) {
            Logger.e(TAG, "insertKitSizeInfo failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "KitSizeInfo", "insertKitSizeInfo");
        }
        return rowID != -1L;
    }

    /**
     * Upsert: CONFLICT_REPLACE means an entity whose key matches a stored row replaces it, so the
     * method serves for both first insert and later updates.
     */
    public synchronized boolean insertOrUpdateUpgradePackage(UpgradePackageEntity entity) {
        if (entity == null) {
            Logger.d(TAG, "insertOrUpdateUpgradePackage failed, params are illegal");
            return false;
        }
        ContentValues values = getContentValuesByUpgradePackage(entity);
        if (values == null) {
            return false;
        }
        long rowID = -1;
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            rowID = database.insertWithOnConflict("UpgradePackage",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            Logger.e(TAG, "insertOrUpdateUpgradePackage failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "insertOrUpdateUpgradePackage");
        }
        return rowID != -1L;
    }

    /**
     * Upsert for UpgradeParameter; a row conflicting with the new values is replaced, so writing
     * an existing paraName again overwrites its values.
     */
    public synchronized boolean insertOrUpdateUpgradeParameter(UpgradeParameterEntity entity) {
        if (entity == null) {
            Logger.d(TAG, "insertOrUpdateUpgradeParameter failed, params are illegal");
            return false;
        }
        ContentValues values = getContentValuesByUpgradeParameter(entity);
        if (values == null) {
            return false;
        }
        long rowID = -1;
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            rowID = database.insertWithOnConflict("UpgradeParameter",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            Logger.e(TAG, "insertOrUpdateUpgradeParameter failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradeParameter", "insertOrUpdateUpgradeParameter");
        }
        return rowID != -1L;
    }

    /**
     * Insert data into Table RMASRecord.
     *
     * @param time The timestamp when the exception issued.
     * @param excepType The exception type for the query to execute.
     * @return A boolean value to indicate whether Insertion is successful or not.
     */
    public synchronized boolean insertRMASRecord(long time, int excepType) {
        // Records one occurrence for later counting by getCountOfException, which only counts
        // types 1 to 4; this method does not range-check excepType.
        Logger.i(TAG, "Insert data into RMAS record table");
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("exception_type", excepType);

        long rowId = -1L;
        try (SQLiteDatabase sqliteDatabase = this.mDatabaseHelper.getWritableDatabase()) {
            // A constraint conflict skips the row; the method then returns true unless the insert
            // returned -1.
            rowId = sqliteDatabase.insertWithOnConflict("RMASRecord", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLException e) {
            Logger.e(TAG, "insertRMASRecord failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRecord", "insertRMASRecord");
        }
        return rowId != -1L;
    }

    /**
     * Insert data into Table RMASRules.
     *
     * @param entity A Entity object with all related details for insertion.
     * @return A boolean value to indicate whether the insertion is successful or not.
     */
    public synchronized boolean insertRMASRules(RMASRuleEntity entity) {
        // entity must be non-null: its fields are read outside the try, and a NullPointerException
        // would not be caught. message_details and stack_details are stored here and later matched
        // exactly by the name-and-message and name-and-stack queries.
        Logger.i(TAG, "Insert data into RMAS rules table");
        ContentValues values = new ContentValues();
        values.put("exception_name", entity.exceptionName);
        values.put("exp_msg_keyword", entity.exceptionMsgKeyword);
        values.put("exp_stack_keyword", entity.exceptionStackKeyword);
        values.put("exception_type", entity.exceptionType);
        values.put("reason", entity.reason);
        values.put("message_details", entity.messageDetails);
        values.put("stack_details", entity.stackDetails);

        long rowId = -1L;
        try (SQLiteDatabase sqliteDatabase = this.mDatabaseHelper.getWritableDatabase()) {
            // Single insert with CONFLICT_IGNORE, unlike insertRMASRulesList, which uses plain
            // insert inside a transaction.
            rowId = sqliteDatabase.insertWithOnConflict("RMASRules", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLException e) {
            Logger.e(TAG, "insertRMASRules failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "insertRMASRules");
        }

        return rowId != -1L;
    }

    public synchronized boolean insertRMASRulesList(List<RMASRuleEntity> entities) {
        Logger.i(TAG, "Insert list of entity into RMAS rules table");
        SQLiteDatabase sqliteDatabase;
        // The handle is opened separately from the transaction so a failure to open can return
        // false before beginTransaction is ever called.
        try {
            sqliteDatabase = this.mDatabaseHelper.getWritableDatabase();
        } catch (SQLException e) {
            Logger.i(TAG, "get writable database failed");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "insertRMASRulesList");
            return false;
        }
        // All inserts below commit together: they take effect only if setTransactionSuccessful is
        // reached before endTransaction in the finally block.
        sqliteDatabase.beginTransaction();
        try {
            // entities must be non-null; a null list throws NullPointerException, which is not
            // caught, though the finally block still ends the transaction and closes the handle.
            // An empty list commits nothing and returns true.
            for (RMASRuleEntity entity : entities) {
                ContentValues values = new ContentValues();
                values.put("exception_name", entity.exceptionName);
                values.put("exp_msg_keyword", entity.exceptionMsgKeyword);
                values.put("exp_stack_keyword", entity.exceptionStackKeyword);
                values.put("exception_type", entity.exceptionType);
                values.put("reason", entity.reason);
                values.put("message_details", entity.messageDetails);
                values.put("stack_details", entity.stackDetails);
                // insert reports a failed row as -1 instead of throwing, and that result is not
                // checked, so such a row is left out while the others still commit.
                sqliteDatabase.insert("RMASRules", null, values);
            }
            sqliteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, "insertRMASRulesList failed");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "insertRMASRulesList");
            // This false is returned only after the finally block has run; endTransaction without
            // a prior setTransactionSuccessful rolls back every insert from this call.
            return false;
        } finally {
            // endTransaction must run before the handle is closed, which is why the two calls come
            // in this order.
            sqliteDatabase.endTransaction();
            IOUtils.closeQuietly(sqliteDatabase);
        }
        return true;
    }

    /**
     * Querying all the logs of all kits after the timestamp.
     *
     * @param timeSinceMs The timestamp since which the log to be queried.
     * @param product Unused.
     * @return The kit log list.
     */
    public synchronized List<EventLogInfo> queryAllExceptionLogs(long timeSinceMs, String product) {
        // product is never read; the result depends only on timeSinceMs.
        List<EventLogInfo> entityList = new ArrayList<EventLogInfo>();
        String[] selectionArgs = { String.valueOf(timeSinceMs) };
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getReadableDatabase();
            // Inclusive lower bound with newest first: for timeSinceMs 1000, rows at 1000 and 1500
            // come back as 1500 then 1000. A null projection returns all columns, so reason and
            // pid are filled here, unlike queryKitServiceExceptionLogs.
            cursor = database.query("exception", null, "time_stamp_ms >= ?  ",
                selectionArgs, null, null, "time_stamp_ms DESC");
            // A null cursor returns the still-empty list; the finally block still closes the
            // database.
            if (cursor == null) {
                return entityList;
            }

            // Any failure while reading rows is caught as Exception, so the caller gets whatever
            // rows were read before the failure.
            while (cursor.moveToNext()) {
                EventLogInfo info = new EventLogInfo();
                info.timeStampMs = cursor.getLong(cursor.getColumnIndex("time_stamp_ms"));
                info.exceptionName = cursor.getString(cursor.getColumnIndex("exception_name"));
                info.kitPackageName = cursor.getString(cursor.getColumnIndex("kit_package_name"));
                info.kitClassName = cursor.getString(cursor.getColumnIndex("kit_class_name"));
                info.version = cursor.getString(cursor.getColumnIndex("version"));
                info.reason = cursor.getString(cursor.getColumnIndex("reason"));
                info.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                entityList.add(info);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllException failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "exception", "queryAllExceptionLogs");
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(database);
        }
        return entityList;
    }

    public synchronized List<HeartbeatDayEntity> queryAllHeartbeatDay() {
        Logger.i(TAG, "Query all heartbeat in day heartbeat table");

        // Rows come back in the table's natural order, since no ordering is requested.
        List<HeartbeatDayEntity> dayEntityList = new ArrayList<>();
        String[] columns = {"hourTime", "beatCount", "usageState", "extraInt1", "extraInt2",
                "extraString1", "extraString2"};

        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
                Cursor cursor = database.query("HeartbeatDay", columns, null,
                null, null, null, null)) {
            // Indexes are resolved once before the loop because the projection is fixed; every row
            // then reads by position.
            int hourTimeCol = cursor.getColumnIndex("hourTime");
            int beatCountCol = cursor.getColumnIndex("beatCount");
            int usageStateCol = cursor.getColumnIndex("usageState");
            int extraInt1Col = cursor.getColumnIndex("extraInt1");
            int extraInt2Col = cursor.getColumnIndex("extraInt2");
            int extraString1Col = cursor.getColumnIndex("extraString1");
            int extraString2Col = cursor.getColumnIndex("extraString2");
            while (cursor.moveToNext()) {
                HeartbeatDayEntity dayEntity = new HeartbeatDayEntity();
                dayEntity.hourTime = cursor.getInt(hourTimeCol);
                dayEntity.beatCount = cursor.getInt(beatCountCol);
                dayEntity.usageState = cursor.getInt(usageStateCol);
                dayEntity.extraInt1 = cursor.getInt(extraInt1Col);
                dayEntity.extraInt2 = cursor.getInt(extraInt2Col);
                dayEntity.extraString1 = cursor.getString(extraString1Col);
                dayEntity.extraString2 = cursor.getString(extraString2Col);
                dayEntityList.add(dayEntity);
            }
        } catch(SQLException e) {
            Logger.e(TAG, "queryAllHeartbeatDay failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "HeartbeatDay", "queryAllHeartbeatDay");
        }

        return dayEntityList;
    }

    public synchronized List<KitSizeInfoEntity> queryAllKitSizeInfo() {
        List<KitSizeInfoEntity> entityList = new ArrayList<>();
        // Same 37 columns that getContentValuesByKitSizeInfo writes, so a stored entity reads back
        // with every field.
        String[] columns = {"packageName", "data1", "data2", "data3", "data4", "data5", "data6",
            "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14",
            "data15", "data16", "data17", "data18", "data19", "data20", "data21",
            "data22", "data23", "data24", "data25", "data26", "data27", "data28",
            "data29", "data30", "lastUpdatePos", "lastUpdateDay", "extraInt1", "extraInt2",
            "extraString1", "extraString2"};
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
                Cursor cursor = database.query("KitSizeInfo", columns, null,
                null, null, null, null)) {
            // Column positions are looked up once and reused for every row in the loop below.
            int packageNameCol = cursor.getColumnIndex("packageName");
            int data1Col = cursor.getColumnIndex("data1");
            int data2Col = cursor.getColumnIndex("data2");
            int data3Col = cursor.getColumnIndex("data3");
            int data4Col = cursor.getColumnIndex("data4");
            int data5Col = cursor.getColumnIndex("data5");
            int data6Col = cursor.getColumnIndex("data6");
            int data7Col = cursor.getColumnIndex("data7");
            int data8Col = cursor.getColumnIndex("data8");
            int data9Col = cursor.getColumnIndex("data9");
            int data10Col = cursor.getColumnIndex("data10");
            int data11Col = cursor.getColumnIndex("data11");
            int data12Col = cursor.getColumnIndex("data12");
            int data13Col = cursor.getColumnIndex("data13");
            int data14Col = cursor.getColumnIndex("data14");
            int data15Col = cursor.getColumnIndex("data15");
            int data16Col = cursor.getColumnIndex("data16");
            int data17Col = cursor.getColumnIndex("data17");
            int data18Col = cursor.getColumnIndex("data18");
            int data19Col = cursor.getColumnIndex("data19");
            int data20Col = cursor.getColumnIndex("data20");
            int data21Col = cursor.getColumnIndex("data21");
            int data22Col = cursor.getColumnIndex("data22");
            int data23Col = cursor.getColumnIndex("data23");
            int data24Col = cursor.getColumnIndex("data24");
            int data25Col = cursor.getColumnIndex("data25");
            int data26Col = cursor.getColumnIndex("data26");
            int data27Col = cursor.getColumnIndex("data27");
            int data28Col = cursor.getColumnIndex("data28");
            int data29Col = cursor.getColumnIndex("data29");
            int data30Col = cursor.getColumnIndex("data30");
            int lastUpdatePosCol = cursor.getColumnIndex("lastUpdatePos");
            int lastUpdateDayCol = cursor.getColumnIndex("lastUpdateDay");
            int extraInt1Col = cursor.getColumnIndex("extraInt1");
            int extraInt2Col = cursor.getColumnIndex("extraInt2");
            int extraString1Col = cursor.getColumnIndex("extraString1");
            int extraString2Col = cursor.getColumnIndex("extraString2");
            // Builds one entity per KitSizeInfo row; on SQLException the list holds the rows read
            // so far.
            while (cursor.moveToNext()) {
                KitSizeInfoEntity cursorEntity = new KitSizeInfoEntity();
                cursorEntity.packageName = cursor.getString(packageNameCol);
                cursorEntity.data1 = cursor.getString(data1Col);
                cursorEntity.data2 = cursor.getString(data2Col);
                cursorEntity.data3 = cursor.getString(data3Col);
                cursorEntity.data4 = cursor.getString(data4Col);
                cursorEntity.data5 = cursor.getString(data5Col);
                cursorEntity.data6 = cursor.getString(data6Col);
                cursorEntity.data7 = cursor.getString(data7Col);
                cursorEntity.data8 = cursor.getString(data8Col);
                cursorEntity.data9 = cursor.getString(data9Col);
                cursorEntity.data10 = cursor.getString(data10Col);
                cursorEntity.data11 = cursor.getString(data11Col);
                cursorEntity.data12 = cursor.getString(data12Col);
                cursorEntity.data13 = cursor.getString(data13Col);
                cursorEntity.data14 = cursor.getString(data14Col);
                cursorEntity.data15 = cursor.getString(data15Col);
                cursorEntity.data16 = cursor.getString(data16Col);
                cursorEntity.data17 = cursor.getString(data17Col);
                cursorEntity.data18 = cursor.getString(data18Col);
                cursorEntity.data19 = cursor.getString(data19Col);
                cursorEntity.data20 = cursor.getString(data20Col);
                cursorEntity.data21 = cursor.getString(data21Col);
                cursorEntity.data22 = cursor.getString(data22Col);
                cursorEntity.data23 = cursor.getString(data23Col);
                cursorEntity.data24 = cursor.getString(data24Col);
                cursorEntity.data25 = cursor.getString(data25Col);
                cursorEntity.data26 = cursor.getString(data26Col);
                cursorEntity.data27 = cursor.getString(data27Col);
                cursorEntity.data28 = cursor.getString(data28Col);
                cursorEntity.data29 = cursor.getString(data29Col);
                cursorEntity.data30 = cursor.getString(data30Col);
                cursorEntity.lastUpdatePos = cursor.getInt(lastUpdatePosCol);
                cursorEntity.lastUpdateDay = cursor.getInt(lastUpdateDayCol);
                cursorEntity.extraInt1 = cursor.getInt(extraInt1Col);
                cursorEntity.extraInt2 = cursor.getInt(extraInt2Col);
                cursorEntity.extraString1 = cursor.getString(extraString1Col);
                cursorEntity.extraString2 = cursor.getString(extraString2Col);
                entityList.add(cursorEntity);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryAllKitSizeInfo failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "KitSizeInfo", "queryAllKitSizeInfo");
        }
        return entityList;
    }

    public synchronized List<UpgradePackageEntity> queryAllUpgradePackage() {
        List<UpgradePackageEntity> entityList = new ArrayList<>();
        String[] columns = { "packageId", "packageName", "versionCode", "preVersionCode", "upgradeType",
            "upgradeStage", "packageState", "packageSource", "isBundle", "apkFileName",
            "downloadPath", "preCodePath", "errCode", "errDesc", "extraDesc", "splitNameSet",
            "vPackageSetName", "extraInt1", "extraInt2", "extraString1", "extraString2",
            "extraString3" };
        // Sized to the 22 columns above, the count that fillUpgradePackageIndex and
        // buildUpgradePackageEntity both expect.
        int[] index = new int[22];
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
                Cursor cursor = database.query("UpgradePackage", columns, null, null, null,
                null, null)) {
            // Must run before the first buildUpgradePackageEntity call, or every read would use
            // index 0 from the fresh array.
            fillUpgradePackageIndex(index, cursor);
            while (cursor.moveToNext()) {
                UpgradePackageEntity cursorEntity = buildUpgradePackageEntity(index, cursor);
                entityList.add(cursorEntity);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryAllUpgradePackage failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "queryAllUpgradePackage");
        }
        return entityList;
    }

    /**
     * Loads every UpgradeParameter row; an empty list means either no rows or a failed query,
     * which this method does not tell apart.
     */
    public synchronized List<UpgradeParameterEntity> queryAllUpgradeParameter() {
        List<UpgradeParameterEntity> entityList = new ArrayList<>();
        String[] columns = { "paraName", "intValue", "strValue", "extraInt", "extraString" };
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
                Cursor cursor = database.query("UpgradeParameter", columns, null, null, null,
                null, null)) {
            int paraNameCol = cursor.getColumnIndex("paraName");
            int intValueCol = cursor.getColumnIndex("intValue");
            int strValueCol = cursor.getColumnIndex("strValue");
            int extraIntCol = cursor.getColumnIndex("extraInt");
            int extraStringCol = cursor.getColumnIndex("extraString");
            while (cursor.moveToNext()) {
                UpgradeParameterEntity cursorEntity = new UpgradeParameterEntity();
                cursorEntity.paraName = cursor.getString(paraNameCol);
                cursorEntity.intValue = cursor.getInt(intValueCol);
                cursorEntity.strValue = cursor.getString(strValueCol);
                cursorEntity.extraInt = cursor.getInt(extraIntCol);
                cursorEntity.extraString = cursor.getString(extraStringCol);
                entityList.add(cursorEntity);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryAllUpgradeParameter failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradeParameter", "queryAllUpgradeParameter");
        }
        return entityList;
    }

    /**
     * Query records by exception name in RMAS rules.
     *
     * @param exceptionName exception name in rules' records.
     * @return The query result in RMASRuleBaseEntity with exception name, exception type and reason.
     */
    public synchronized List<RMASRuleBaseEntity> queryByExceptionName(String exceptionName) {
        Logger.i(TAG, "Query by exception name in RMAS rules table");
        List<RMASRuleBaseEntity> dataEntities = new ArrayList<>();
        // A null or empty name returns an empty list without a query, the same as finding no
        // rules.
        if (StringUtils.isEmpty(exceptionName)) {
            return dataEntities;
        }
        String[] columns = new String[] { "exception_name", "exp_msg_keyword",
                "exp_stack_keyword", "exception_type", "reason" };
        String[] selectionArg = new String[] { exceptionName };
        // Exact match on exception_name; only the five columns needed by buildRmasRuleBaseEntity
        // are fetched, so message_details and stack_details are not read. Any Exception is caught
        // here, a wider net than the two sibling queries.
        try (SQLiteDatabase sqlDB = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = sqlDB.query("RMASRules", columns, "exception_name = ?",
             selectionArg, null, null, null)) {
            while (cursor.moveToNext()) {
                RMASRuleBaseEntity ruleData = buildRmasRuleBaseEntity(cursor);
                dataEntities.add(ruleData);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByExceptionName failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "queryByExceptionName");
        }
        return dataEntities;
    }

    /**
     * Query records by exception name and message in RMAS rules.
     *
     * @param exceptionName exception name in rules' records.
     * @param message message details in rules' records.
     * @return A query result in RMASRuleBaseEntity with exception name, exception type and reason.
     */
    public synchronized List<RMASRuleBaseEntity> queryByExceptionNameAndMessage(String exceptionName, String message) {
        Logger.i(TAG, "Query by exception name and message in RMAS rules table");
        List<RMASRuleBaseEntity> dataEntities = new ArrayList<>();
        // Both arguments must be non-empty; otherwise the empty list comes back without a query.
        if (StringUtils.isEmpty(exceptionName) || StringUtils.isEmpty(message)) {
            return dataEntities;
        }
        String[] columns = new String[] { "exception_name", "exp_msg_keyword",
                "exp_stack_keyword", "exception_type", "reason" };
        String[] selectionArg = new String[] { exceptionName, message };
        try (SQLiteDatabase sqlDB = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = sqlDB.query("RMASRules", columns, "exception_name = ? AND message_details = ?",
                      selectionArg, null, null, null)) {
            while (cursor.moveToNext()) {
                RMASRuleBaseEntity ruleData = buildRmasRuleBaseEntity(cursor);
                dataEntities.add(ruleData);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryByExceptionNameAndMessage failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "queryByExceptionNameAndMessage");
        }
        return dataEntities;
    }

    /**
     * Query records by exception name and stack details from RMAS rules.
     *
     * @param exceptionName exception name in rules' records.
     * @param stack stack details in rules' records.
     * @return A query result in RMASRuleBaseEntity with exception name, exception type and reason.
     */
    public synchronized List<RMASRuleBaseEntity> queryByExceptionNameAndStack(String exceptionName, String stack) {
        Logger.i(TAG, "Query by exception name and stack in RMAS rules table");
        List<RMASRuleBaseEntity> dataEntities = new ArrayList<>();
        // Both name and stack are required; an empty value returns an empty list.
        if (StringUtils.isEmpty(exceptionName) || StringUtils.isEmpty(stack)) {
            return dataEntities;
        }
        String[] columns = new String[] { "exception_name", "exp_msg_keyword",
                "exp_stack_keyword", "exception_type", "reason" };
        String[] selectionArg = new String[] { exceptionName, stack };
        try (SQLiteDatabase sqlDB = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = sqlDB.query("RMASRules", columns, "exception_name = ? AND stack_details = ?",
                      selectionArg, null, null, null)) {
            while (cursor.moveToNext()) {
                RMASRuleBaseEntity ruleData = buildRmasRuleBaseEntity(cursor);
                dataEntities.add(ruleData);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryByExceptionNameAndStack failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "RMASRules", "queryByExceptionNameAndStack");
        }
        return dataEntities;
    }

    public synchronized HeartbeatDayEntity queryByHourTime(int hourTime) {
        Logger.i(TAG, "Query by hour time in day heartbeat table");

        // Accepts 0 to 24 inclusive, 25 values; -1 or 25 returns null, the only case in which null
        // is returned.
        if (hourTime < 0 || hourTime > 24) {
            Logger.w(TAG, "invalid hour time");
            return null;
        }

        // Created before the query and returned even when no row matches or the query fails, so
        // callers get a fresh entity rather than null and must read its fields to tell.
        HeartbeatDayEntity dayEntity = new HeartbeatDayEntity();
        String[] columns = new String[] {"hourTime", "beatCount", "usageState",
                "extraInt1", "extraInt2", "extraString1", "extraString2"};

        // Despite its name this is the where clause, not an arguments array; the already
        // range-checked int is joined in directly, e.g. hourTime 7 gives "hourTime = 7", and null
        // selection args are passed.
        String selectionArgs = "hourTime = " + hourTime;

        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = database.query("HeartbeatDay", columns, selectionArgs,
                null, null, null, null)) {
            // Only the first matching row is copied; if there is none, dayEntity keeps the values
            // it had when constructed.
            if (cursor.moveToFirst()) {
                dayEntity.hourTime = cursor.getInt(cursor.getColumnIndex("hourTime"));
                dayEntity.beatCount = cursor.getInt(cursor.getColumnIndex("beatCount"));
                dayEntity.usageState = cursor.getInt(cursor.getColumnIndex("usageState"));
                dayEntity.extraInt1 = cursor.getInt(cursor.getColumnIndex("extraInt1"));
                dayEntity.extraInt2 = cursor.getInt(cursor.getColumnIndex("extraInt2"));
                dayEntity.extraString1 = cursor.getString(cursor.getColumnIndex("extraString1"));
                dayEntity.extraString2 = cursor.getString(cursor.getColumnIndex("extraString2"));
            }
        } catch(SQLException e) {
            Logger.e(TAG, "queryByHourTime failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "HeartbeatDay", "queryByHourTime");
        }

        return dayEntity;
    }

    /**
     * Querying all kits recorded in the package record preferences.
     *
     * @return All entries of the package record preferences.
     */
    public synchronized HashMap<String, String> queryKitInfo() {
        // With no context, an empty map is returned; the constructor always sets mContext, so this
        // guards only a null from createDeviceProtectedStorageContext.
        if (this.mContext == null) {
            Logger.e(TAG, "context is null");
            return new HashMap<String, String>();
        }
        // The preferences file is opened through the device-protected context held in mContext,
        // not through the context passed to getInstance.
        SharedPreferences prefs = this.mContext.getSharedPreferences("KPMS_PKGRECORD_SP", Context.MODE_PRIVATE);
        if (prefs == null) {
            Logger.e(TAG, "kpms pkg record sp is null");
            return new HashMap<String, String>();
        }
        // getAll returns every entry of the file; the cast assumes each key maps to a String, and
        // values of other types are not checked here.
        return (HashMap<String, String>) prefs.getAll();
    }

    /**
     * Querying kit logs.
     *
     * @param timeSinceMs The timestamp since which the log to be queried.
     * @param kitPackageName The kit name for which the log to be queried.
     * @param kitClassName The class name of the kit for which log to be queried.
     * @return The kit log list.
     */
    public synchronized List<EventLogInfo> queryKitServiceExceptionLogs(long timeSinceMs,
                                                             String kitPackageName,
                                                             String kitClassName) {
        List<EventLogInfo> entityList = new ArrayList<EventLogInfo>();
        // Both kitClassName and kitPackageName must be non-empty; otherwise the empty list is
        // returned without a query.
        if (TextUtils.isEmpty(kitClassName) || TextUtils.isEmpty(kitPackageName)) {
            return entityList;
        }

        // reason and pid are not fetched, so entities from this method leave those two fields at
        // their defaults, unlike queryAllExceptionLogs.
        String[] columns = new String[] { "time_stamp_ms", "exception_name",
            "kit_package_name", "kit_class_name", "version" };
        String[] selectionArgs = new String[] {
            String.valueOf(timeSinceMs), kitPackageName, kitClassName };

        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.mDatabaseHelper.getReadableDatabase();
            // All three conditions must hold: time at or after timeSinceMs and exact package and
            // class names, newest first. There is no null-cursor check; a failure while reading is
            // caught as Exception and the rows read so far are returned.
            cursor = database.query("exception", columns,
                "time_stamp_ms >= ? AND kit_package_name = ? AND kit_class_name = ? ",
                selectionArgs, null, null, "time_stamp_ms DESC");
            while (cursor.moveToNext()) {
                EventLogInfo info = new EventLogInfo();
                info.timeStampMs = cursor.getLong(cursor.getColumnIndex("time_stamp_ms"));
                info.exceptionName = cursor.getString(cursor.getColumnIndex("exception_name"));
                info.kitPackageName = cursor.getString(cursor.getColumnIndex("kit_package_name"));
                info.kitClassName = cursor.getString(cursor.getColumnIndex("kit_class_name"));
                info.version = cursor.getString(cursor.getColumnIndex("version"));
                entityList.add(info);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryKitServiceExceptionLogs failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "exception", "queryKitServiceExceptionLogs");
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(database);
        }

        return entityList;
    }

    public synchronized KitSizeInfoEntity queryKitSizeInfoByPackageName(String kitPkgName) {
        // A null or empty name returns null, the same value as "no row" and "query failed".
        if (TextUtils.isEmpty(kitPkgName)) {
            Logger.d(TAG, "queryKitSizeInfoByPackageName failed, param is illegal");
            return null;
        }
        Logger.d(TAG, "queryKitSizeInfoByPackageName: " + kitPkgName);
        String[] columns = {"packageName", "data1", "data2", "data3", "data4", "data5", "data6",
            "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14",
            "data15", "data16", "data17", "data18", "data19", "data20", "data21",
            "data22", "data23", "data24", "data25", "data26", "data27", "data28",
            "data29", "data30", "lastUpdatePos", "lastUpdateDay", "extraInt1", "extraInt2",
            "extraString1", "extraString2"};
        String[] selectionArgs = { kitPkgName };
        // Stays null unless a row is found, so callers get null both for an unknown package and
        // for an empty table.
        KitSizeInfoEntity infoEntity = null;

        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = database.query("KitSizeInfo", columns, "packageName = ?",
             selectionArgs, null, null, null)) {
            int packageNameCol = cursor.getColumnIndex("packageName");
            int data1Col = cursor.getColumnIndex("data1");
            int data2Col = cursor.getColumnIndex("data2");
            int data3Col = cursor.getColumnIndex("data3");
            int data4Col = cursor.getColumnIndex("data4");
            int data5Col = cursor.getColumnIndex("data5");
            int data6Col = cursor.getColumnIndex("data6");
            int data7Col = cursor.getColumnIndex("data7");
            int data8Col = cursor.getColumnIndex("data8");
            int data9Col = cursor.getColumnIndex("data9");
            int data10Col = cursor.getColumnIndex("data10");
            int data11Col = cursor.getColumnIndex("data11");
            int data12Col = cursor.getColumnIndex("data12");
            int data13Col = cursor.getColumnIndex("data13");
            int data14Col = cursor.getColumnIndex("data14");
            int data15Col = cursor.getColumnIndex("data15");
            int data16Col = cursor.getColumnIndex("data16");
            int data17Col = cursor.getColumnIndex("data17");
            int data18Col = cursor.getColumnIndex("data18");
            int data19Col = cursor.getColumnIndex("data19");
            int data20Col = cursor.getColumnIndex("data20");
            int data21Col = cursor.getColumnIndex("data21");
            int data22Col = cursor.getColumnIndex("data22");
            int data23Col = cursor.getColumnIndex("data23");
            int data24Col = cursor.getColumnIndex("data24");
            int data25Col = cursor.getColumnIndex("data25");
            int data26Col = cursor.getColumnIndex("data26");
            int data27Col = cursor.getColumnIndex("data27");
            int data28Col = cursor.getColumnIndex("data28");
            int data29Col = cursor.getColumnIndex("data29");
            int data30Col = cursor.getColumnIndex("data30");
            int lastUpdatePosCol = cursor.getColumnIndex("lastUpdatePos");
            int lastUpdateDayCol = cursor.getColumnIndex("lastUpdateDay");
            int extraInt1Col = cursor.getColumnIndex("extraInt1");
            int extraInt2Col = cursor.getColumnIndex("extraInt2");
            int extraString1Col = cursor.getColumnIndex("extraString1");
            int extraString2Col = cursor.getColumnIndex("extraString2");

            // Only the first matching row is used; any later rows with the same packageName are
            // ignored.
            if (cursor.moveToFirst()) {
                infoEntity = new KitSizeInfoEntity();
                infoEntity.packageName = cursor.getString(packageNameCol);
                infoEntity.data1 = cursor.getString(data1Col);
                infoEntity.data2 = cursor.getString(data2Col);
                infoEntity.data3 = cursor.getString(data3Col);
                infoEntity.data4 = cursor.getString(data4Col);
                infoEntity.data5 = cursor.getString(data5Col);
                infoEntity.data6 = cursor.getString(data6Col);
                infoEntity.data7 = cursor.getString(data7Col);
                infoEntity.data8 = cursor.getString(data8Col);
                infoEntity.data9 = cursor.getString(data9Col);
                infoEntity.data10 = cursor.getString(data10Col);
                infoEntity.data11 = cursor.getString(data11Col);
                infoEntity.data12 = cursor.getString(data12Col);
                infoEntity.data13 = cursor.getString(data13Col);
                infoEntity.data14 = cursor.getString(data14Col);
                infoEntity.data15 = cursor.getString(data15Col);
                infoEntity.data16 = cursor.getString(data16Col);
                infoEntity.data17 = cursor.getString(data17Col);
                infoEntity.data18 = cursor.getString(data18Col);
                infoEntity.data19 = cursor.getString(data19Col);
                infoEntity.data20 = cursor.getString(data20Col);
                infoEntity.data21 = cursor.getString(data21Col);
                infoEntity.data22 = cursor.getString(data22Col);
                infoEntity.data23 = cursor.getString(data23Col);
                infoEntity.data24 = cursor.getString(data24Col);
                infoEntity.data25 = cursor.getString(data25Col);
                infoEntity.data26 = cursor.getString(data26Col);
                infoEntity.data27 = cursor.getString(data27Col);
                infoEntity.data28 = cursor.getString(data28Col);
                infoEntity.data29 = cursor.getString(data29Col);
                infoEntity.data30 = cursor.getString(data30Col);
                infoEntity.lastUpdatePos = cursor.getInt(lastUpdatePosCol);
                infoEntity.lastUpdateDay = cursor.getInt(lastUpdateDayCol);
                infoEntity.extraInt1 = cursor.getInt(extraInt1Col);
                infoEntity.extraInt2 = cursor.getInt(extraInt2Col);
                infoEntity.extraString1 = cursor.getString(extraString1Col);
                infoEntity.extraString2 = cursor.getString(extraString2Col);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryKitSizeInfoByPackageName failed!" + e);
            eventDbExceptionProfiler(e.getClass().getName(), "KitSizeInfo", "queryKitSizeInfoByPackageName");
            // Explicit null on SQLException, discarding any half-filled entity; the message also
            // includes the exception text, unlike the other methods.
            return null;
        }
        return infoEntity;
    }

    public synchronized UpgradePackageEntity queryUpgradePackageByPackageId(String packageId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(packageId)) {
            Logger.d(TAG, "queryUpgradePackageByPackageId failed, params are illegal");
            return null;
        }
        String[] columns = { "packageId", "packageName", "versionCode", "preVersionCode", "upgradeType",
            "upgradeStage", "packageState", "packageSource", "isBundle", "apkFileName",
            "downloadPath", "preCodePath", "errCode", "errDesc", "extraDesc", "splitNameSet",
            "vPackageSetName", "extraInt1", "extraInt2", "extraString1", "extraString2",
            "extraString3" };
        String[] args = { packageId };
        UpgradePackageEntity entity = null;
        // Same 22-slot index as queryAllUpgradePackage, filled before the first row is read.
        int[] index = new int[22];
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = database.query("UpgradePackage", columns, "packageId = ?",
             args, null, null, null)) {
            fillUpgradePackageIndex(index, cursor);
            // Only the first row is built; entity stays null when no row has this packageId or
            // when the query fails.
            if (cursor.moveToFirst()) {
                entity = buildUpgradePackageEntity(index, cursor);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryUpgradePackageByPackageId failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradePackage", "queryUpgradePackageByPackageId");
        }
        return entity;
    }

    public synchronized UpgradeParameterEntity queryUpgradeParameterByParaName(String paraName) {
        // Empty names return null; a found row, not a null check on its values, is the only way to
        // get an entity back.
        if (TextUtils.isEmpty(paraName)) {
            Logger.d(TAG, "queryUpgradeParameterByParaName failed, params are illegal");
            return null;
        }
        String[] columns = { "paraName", "intValue", "strValue", "extraInt", "extraString" };
        String[] args = { paraName };
        UpgradeParameterEntity entity = null;
        try (SQLiteDatabase database = this.mDatabaseHelper.getReadableDatabase();
             Cursor cursor = database.query("UpgradeParameter", columns, "paraName = ?",
             args, null, null, null)) {
            int paraNameCol = cursor.getColumnIndex("paraName");
            int intValueCol = cursor.getColumnIndex("intValue");
            int strValueCol = cursor.getColumnIndex("strValue");
            int extraIntCol = cursor.getColumnIndex("extraInt");
            int extraStringCol = cursor.getColumnIndex("extraString");
            if (cursor.moveToFirst()) {
                entity = new UpgradeParameterEntity();
                entity.paraName = cursor.getString(paraNameCol);
                entity.intValue = cursor.getInt(intValueCol);
                entity.strValue = cursor.getString(strValueCol);
                entity.extraInt = cursor.getInt(extraIntCol);
                entity.extraString = cursor.getString(extraStringCol);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "queryUpgradeParameterByParaName failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "UpgradeParameter", "queryUpgradeParameterByParaName");
        }
        return entity;
    }

    /**
     * Writes one value into the named column of the package's existing KitSizeInfo row and records
     * lastUpdatePos; no row is inserted if none matches.
     */
    public synchronized boolean updateKitSizeInfo(String packageName,
                                                  String ColumnName,
                                                  String kitSizeInfo,
                                                  int lastUpdatePos) {
        // All strings must be non-empty and lastUpdatePos within MIN_POSITION..MAX_POSITION; e.g.
        // 0 or 31 returns false before the database is touched.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(ColumnName) ||
                TextUtils.isEmpty(kitSizeInfo) || lastUpdatePos < MIN_POSITION ||
                lastUpdatePos > MAX_POSITION) {
            Logger.d(TAG, "updateKitSizeInfo failed, params are illegal");
            return false;
        }
        ContentValues values = new ContentValues();
        // ColumnName is used as the column key as given, so any column of the table can be
        // written, not only data1 to data30; nothing here ties the column to lastUpdatePos. For
        // ("pkg", "data5", "x", 5) the row for pkg gets data5 = "x" and lastUpdatePos = 5.
        values.put(ColumnName, kitSizeInfo);
        values.put("lastUpdatePos", lastUpdatePos);
        int rowID = -1;
        try (SQLiteDatabase database = this.mDatabaseHelper.getWritableDatabase()) {
            // updateWithOnConflict returns the number of rows changed, which can be 0 when
            // packageName has no row.
            rowID = database.updateWithOnConflict("KitSizeInfo",
                    values, "packageName = ?", new String[] { packageName },
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            Logger.e(TAG, "updateKitSizeInfo failed!");
            eventDbExceptionProfiler(e.getClass().getName(), "KitSizeInfo", "updateKitSizeInfo");
        }
        // rowID is -1 only when an SQLException was caught; a count of 0 or more, including 0 for
        // a missing package, gives true.
        return rowID != -1;
    }
}
