/*
 * Opens hms_memory.db through a process-wide singleton helper and defines two tables, memory and
 * memory_kit, holding per-process, per-kit memory samples. SQLiteOpenHelper calls onConfigure as
 * it opens the database. It then calls onCreate for a new file, or onUpgrade or onDowngrade when
 * the stored version differs from DATABASE_VERSION. Each of these paths ends in bootstrapDB. The
 * version paths first drop both tables, so their rows are lost. Table and column names are public
 * constants for code that reads and writes these tables.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * Manages opening the Hms memory log database and creating tables in it.
 */
public class HmsMemLogDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tables supported by the database.
     */
    public interface Tables {
        /**
         * Names used both in the CREATE statements and in dropTables, so renaming here changes
         * both.
         */
        String TABLE_MEMORY = "memory";

        String TABLE_MEMORY_KIT = "memory_kit";
    }

    /**
     * Columns of TABLE_MEMORY.
     */
    public interface MemoryColumns {
        /**
         * memory and memory_kit share the same five primary key columns: time stamp, check point,
         * kit package, process name and pid.
         */
        String TIME_STAMP_MS = "time_stamp_ms";

        String CHECK_POINT = "check_point";

        String PROCESS_NAME = "process_name";

        String KIT_PACKAGE_NAME = "kit_package_name";

        String VERSION = "version";

        String PSS = "pss";

        String RSS = "rss";

        String PID = "pid";

        String DEVICE_STATUS = "device_status";
    }

    /**
     * Columns of TABLE_MEMORY_KIT.
     */
    public interface MemoryKitColumns {
        String TIME_STAMP_MS = "time_stamp_ms";

        String CHECK_POINT = "check_point";

        String PROCESS_NAME = "process_name";

        String KIT_PACKAGE_NAME = "kit_package_name";

        String VERSION = "version";

        /**
         * Only memory_kit stores increment; memory stores pss, rss and device_status instead.
         */
        String INCREMENT = "increment";

        String PID = "pid";
    }

    /**
     * Memory
     * time_stamp_ms INTEGER NOT NULL
     * check_point TEXT
     * process_name TEXT
     * kit_package_name TEXT
     * version TEXT
     * pss INTEGER NOT NULL
     * rss INTEGER NOT NULL
     * pid INTEGER NOT NULL
     * device_status INTEGER NOT NULL
     */
    private static final String CREATE_MEMORY_TABLE = "CREATE TABLE " + Tables.TABLE_MEMORY +
            "(" + MemoryColumns.TIME_STAMP_MS + " INTEGER NOT NULL, " + MemoryColumns.CHECK_POINT + " TEXT, " +
            MemoryColumns.PROCESS_NAME + " TEXT, " + MemoryColumns.KIT_PACKAGE_NAME + " TEXT, " +
            MemoryColumns.VERSION + " TEXT, " + MemoryColumns.PSS + " INTEGER NOT NULL, " +
            MemoryColumns.RSS + " INTEGER NOT NULL, " +
            MemoryColumns.PID + " INTEGER NOT NULL, " + MemoryColumns.DEVICE_STATUS + " INTEGER NOT NULL, " +
            " PRIMARY KEY (" + MemoryColumns.TIME_STAMP_MS + "," + MemoryColumns.CHECK_POINT + "," +
            MemoryColumns.KIT_PACKAGE_NAME + "," + MemoryColumns.PROCESS_NAME + "," +
            MemoryColumns.PID + "))";

    /**
     * Memory_kit
     * time_stamp_ms INTEGER NOT NULL
     * check_point TEXT
     * process_name TEXT
     * kit_package_name TEXT
     * version TEXT
     * increment INTEGER NOT NULL
     * pid INTEGER NOT NULL
     */
    private static final String CREATE_MEMORY_KIT_TABLE = "CREATE TABLE " + HmsMemLogDatabaseHelper.Tables.TABLE_MEMORY_KIT +
            "(" + HmsMemLogDatabaseHelper.MemoryKitColumns.TIME_STAMP_MS + " INTEGER NOT NULL, " + HmsMemLogDatabaseHelper.MemoryKitColumns.CHECK_POINT + " TEXT, " +
            HmsMemLogDatabaseHelper.MemoryColumns.PROCESS_NAME + " TEXT, " + HmsMemLogDatabaseHelper.MemoryKitColumns.KIT_PACKAGE_NAME + " TEXT, " +
            HmsMemLogDatabaseHelper.MemoryKitColumns.VERSION + " TEXT, " + HmsMemLogDatabaseHelper.MemoryKitColumns.INCREMENT + " INTEGER NOT NULL, " +
            HmsMemLogDatabaseHelper.MemoryColumns.PID + " INTEGER NOT NULL, " +
            " PRIMARY KEY (" + HmsMemLogDatabaseHelper.MemoryColumns.TIME_STAMP_MS + "," + HmsMemLogDatabaseHelper.MemoryColumns.CHECK_POINT + "," +
            HmsMemLogDatabaseHelper.MemoryColumns.KIT_PACKAGE_NAME + "," + HmsMemLogDatabaseHelper.MemoryColumns.PROCESS_NAME + "," +
            HmsMemLogDatabaseHelper.MemoryColumns.PID + "))";

    private static final String TAG = "HmsProfiler";

    public static final String DATABASE_NAME = "hms_memory.db";

    /**
     * Database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile HmsMemLogDatabaseHelper sSingleton = null;

    /**
     * Private, so instances come only from getInstance. SQLiteOpenHelper does not open the file
     * until getReadableDatabase or getWritableDatabase is called.
     */
    private HmsMemLogDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates both tables. A second insert with equal values in all five primary key columns
     * conflicts with the first.
     */
    private void bootstrapDB(SQLiteDatabase db) {
        Logger.i(TAG, "Bootstrapped database begin");

        db.execSQL(CREATE_MEMORY_TABLE);

        db.execSQL(CREATE_MEMORY_KIT_TABLE);

        Logger.i(TAG, "Bootstrapped database end");
    }

    /**
     * Drops the memory tables.
     *
     * @param db The database.
     */
    private void dropTables(SQLiteDatabase db) {
        // IF EXISTS lets this run even when one or both tables are absent.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY_KIT);
    }

    /**
     * Construct only once.
     *
     * @param context The {@link Context} to use to open or create the database.
     * @return the shared helper instance
     */
    public static HmsMemLogDatabaseHelper getInstance(Context context) {
        // Only the first caller's context reaches the helper; contexts passed on later calls are
        // ignored.
        if (sSingleton == null) {
            synchronized (HmsMemLogDatabaseHelper.class) {
                if (sSingleton == null) {
                    sSingleton = new HmsMemLogDatabaseHelper(context);
                }
            }
        }
        return sSingleton;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        try {
            // Switches off write-ahead logging for each connection. If the database refuses in its
            // current state and throws IllegalStateException, the error is only logged and opening
            // continues.
            db.disableWriteAheadLogging();
        } catch (IllegalStateException err) {
            Logger.e(TAG, "hsm eventlog onConfigure Failure:" + err.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new.
        bootstrapDB(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade, for example a stored version 2 opened with version 1, wipes and recreates
        // both tables.
        Logger.w(TAG, "Detected schema version '" + oldVersion
            + "'. Index needs to be rebuilt for schema version '" + newVersion + "'.");

        reconstruct(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilds only when the stored version is below DATABASE_VERSION, so raising that
        // constant would make every older database lose its rows.
        if (oldVersion < DATABASE_VERSION) {
            Logger.w(TAG, "Detected schema version '" + oldVersion
                + "'. Index needs to be rebuilt for schema version '" + newVersion + "'.");
            reconstruct(db);
        }
    }

    /**
     * Drops and recreates the tables, clearing all their data.
     *
     * @param db The database.
     */
    public void reconstruct(SQLiteDatabase db) {
        // Public, so callers can clear all memory data; a null db is ignored with an info log.
        if (db == null) {
            Logger.i(TAG, "reconstruct db == null, do nothing.");
            return;
        }
        dropTables(db);
        bootstrapDB(db);
    }
}
