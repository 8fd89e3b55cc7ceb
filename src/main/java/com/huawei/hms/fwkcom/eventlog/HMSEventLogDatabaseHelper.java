/*
 * Manages the SQLite database for event logs through one process-wide SQLiteOpenHelper. It builds
 * the current schema on first open and moves stored schemas from other versions to the one this
 * code expects. onCreate and reconstruct both go through bootstrapDB. onUpgrade and onDowngrade
 * chain small per-version steps, each of which adds or drops whole tables; when no chain matches a
 * version pair, they fall back to reconstruct, which drops every known table and rebuilds. The
 * nested interfaces are public and hold the table and column names, so the CREATE statements here
 * and any other code that reads or writes rows use the same strings.
 */
package com.huawei.hms.fwkcom.eventlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The private constructor means the only instance comes from getInstance. Table layout lives in
 * the CREATE_* strings, which bootstrapDB and the version steps run in different combinations.
 */
public class HMSEventLogDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "HMSEventLogDatabaseHelper";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file and calls
     * onCreate, onUpgrade or onDowngrade to match. onUpgrade also uses it as the bound for its
     * drop-and-rebuild fallback, so raising it needs a matching step there and an updated
     * bootstrapDB.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Public so other code can find or delete the same file this helper opens.
     */
    public static final String DATABASE_NAME = "hms_event_log.db";

    /**
     * Index name used only by CREATE_EXCEPTION_NAME_INDEX; the index belongs to the RMAS rules
     * table, not the exception table.
     */
    private static final String EXCEPTION_NAME_INDEX = "exception_name_index";

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so running it against a database that already has
     * this table throws. The composite key means a second row with the same time, exception name,
     * package, class and pid conflicts even if reason or version differ. For example, two reports
     * at 1000 ms from pid 42 with identical name, package and class collide. SQLite allows NULL in
     * these non-integer key columns, and NULL keys do not collide.
     */
    private static final String CREATE_EXCEPTION_TABLE = "CREATE TABLE " + Tables.TABLE_EXCEPTION +
            "(" + ExceptionColumns.TIME_STAMP_MS  + " INTEGER NOT NULL, "
            + ExceptionColumns.EXCEPTION_NAME + " TEXT, "
            + ExceptionColumns.KIT_PACKAGE_NAME + " TEXT, "
            + ExceptionColumns.KIT_CLASS_NAME + " TEXT, "
            + ExceptionColumns.VERSION + " TEXT, "
            + ExceptionColumns.REASON + " TEXT, "
            + ExceptionColumns.PID + " INTEGER NOT NULL, "
            + " PRIMARY KEY (" + ExceptionColumns.TIME_STAMP_MS + ","
                               + ExceptionColumns.EXCEPTION_NAME + ","
                               + ExceptionColumns.KIT_PACKAGE_NAME + ","
                               + ExceptionColumns.KIT_CLASS_NAME + ","
                               + ExceptionColumns.PID + "))";

    /**
     * The key is action type, pid and package, and the timestamp is not part of it, so each
     * process can hold at most one row per action type and package. A later write with the same
     * three values conflicts with the earlier row, whatever its timestamp.
     */
    private static final String CREATE_ACTION_TABLE = "CREATE TABLE " + Tables.TABLE_ACTION +
            "(" + ActionColumns.TIME_STAMP_MS + " INTEGER NOT NULL, "
            + ActionColumns.KIT_PACKAGE_NAME + " TEXT, "
            + ActionColumns.KIT_CLASS_NAME + " TEXT, "
            + ActionColumns.ACTION_TYPE + " INTEGER NOT NULL, "
            + ActionColumns.PID + " INTEGER NOT NULL, "
            + " PRIMARY KEY (" + ActionColumns.ACTION_TYPE + ","
                               + ActionColumns.PID + ","
                               + ActionColumns.KIT_PACKAGE_NAME + "))";

    /**
     * The id column is an INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite assigns ids that are
     * never reused after deletes. VARCHAR columns get TEXT affinity. Only the exception name and
     * type are required.
     */
    private static final String CREATE_RMAS_RULES_TABLE = "CREATE TABLE " + Tables.TABLE_RMAS_RULES +
            "(" + RMASRulesColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RMASRulesColumns.EXCEPTION_NAME + " VARCHAR NOT NULL, "
            + RMASRulesColumns.EXCEPTION_MSG_KEYWORD + " VARCHAR, "
            + RMASRulesColumns.EXCEPTION_STACK_KEYWORD + " VARCHAR, "
            + RMASRulesColumns.EXCEPTION_TYPE + " INTEGER NOT NULL, "
            + RMASRulesColumns.REASON + " VARCHAR, "
            + RMASRulesColumns.MSG_DETAILS + " VARCHAR, "
            + RMASRulesColumns.STACK_DETAILS + " VARCHAR)";

    /**
     * Must run after CREATE_RMAS_RULES_TABLE because it indexes that table. Dropping the rules
     * table also drops this index, which is why reconstruct can run it again without a
     * duplicate-index error.
     */
    private static final String CREATE_EXCEPTION_NAME_INDEX = "CREATE INDEX " + EXCEPTION_NAME_INDEX
            + " ON " + Tables.TABLE_RMAS_RULES
            + "(" + RMASRulesColumns.EXCEPTION_NAME + ")";

    /**
     * LONG is not one of SQLite's own type names, so the time column gets NUMERIC affinity, which
     * still stores whole numbers as integers.
     */
    private static final String CREATE_RMAS_RECORD_TABLE = "CREATE TABLE " + Tables.TABLE_RMAS_RECORD +
            "(" + RMASRecordColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RMASRecordColumns.TIME + " LONG NOT NULL, "
            + RMASRecordColumns.EXCEPTION_TYPE + " Integer NOT NULL)";

    /**
     * hourTime is an INTEGER PRIMARY KEY, so it aliases the rowid and allows one row per hour
     * value. Inserting the same hour twice conflicts unless the caller replaces the row.
     */
    private static final String CREATE_HEARTBEAT_DAY_TABLE = "CREATE TABLE " + Tables.TABLE_HEARTBEAT_DAY +
            "(" + HeartbeatDayColumns.HOUR_TIME + " INTEGER PRIMARY KEY, "
            + HeartbeatDayColumns.BEAT_COUNT + " Integer NOT NULL, "
            + HeartbeatDayColumns.USAGE_STATE + " Integer NOT NULL,"
            + HeartbeatDayColumns.EXTRA_INT_1 + " Integer,"
            + HeartbeatDayColumns.EXTRA_INT_2 + " Integer,"
            + HeartbeatDayColumns.EXTRA_STRING_1 + " Text,"
            + HeartbeatDayColumns.EXTRA_STRING_2 + " Text)";

    /**
     * dayTime is the rowid alias here, so the table holds at most one row per day value. The three
     * count columns are NOT NULL, so every insert must supply them.
     */
    private static final String CREATE_HEARTBEAT_MONTH_TABLE = "CREATE TABLE " + Tables.TABLE_HEARTBEAT_MONTH +
            "(" + HeartbeatMonthColumns.DAY_TIME + " INTEGER PRIMARY KEY, "
            + HeartbeatMonthColumns.VALID_TIME + " Integer NOT NULL, "
            + HeartbeatMonthColumns.VALID_BEAT_COUNT + " Integer NOT NULL,"
            + HeartbeatMonthColumns.MISS_BEAT_COUNT + " Integer NOT NULL,"
            + HeartbeatMonthColumns.EXTRA_INT_1 + " Integer,"
            + HeartbeatMonthColumns.EXTRA_INT_2 + " Integer,"
            + HeartbeatMonthColumns.EXTRA_STRING_1 + " Text,"
            + HeartbeatMonthColumns.EXTRA_STRING_2 + " Text)";

    /**
     * Not part of bootstrapDB. Only the 7-to-8 upgrade step and the 10-to-9 downgrade step create
     * it, and the 9-to-10 step drops it, so a version-10 database never has this table. The key is
     * package plus category, and every date column is NOT NULL, so inserts must supply all 31
     * values.
     */
    private static final String CREATE_KIT_USAGE_INFO_TABLE = "CREATE TABLE " + Tables.TABLE_KIT_USAGE_INFO +
            "(" + KitUsageInfoColumns.PACKAGE_NAME + " TEXT NOT NULL, "
            + KitUsageInfoColumns.VERSION_CODE + " Integer NOT NULL, "
            + KitUsageInfoColumns.CATEGORY + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_1 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_2 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_3 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_4 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_5 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_6 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_7 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_8 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_9 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_10 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_11 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_12 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_13 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_14 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_15 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_16 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_17 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_18 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_19 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_20 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_21 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_22 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_23 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_24 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_25 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_26 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_27 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_28 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_29 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_30 + " Integer NOT NULL,"
            + KitUsageInfoColumns.DATE_31 + " Integer NOT NULL,"
            + KitUsageInfoColumns.POP_SCORE + " Text,"
            + KitUsageInfoColumns.LAST_UPDATE_DAY + " Integer,"
            + KitUsageInfoColumns.EXTRA_INT_1 + " Integer,"
            + KitUsageInfoColumns.EXTRA_INT_2 + " Integer,"
            + KitUsageInfoColumns.EXTRA_STRING_1 + " Text,"
            + KitUsageInfoColumns.EXTRA_STRING_2 + " Text,"
            + " PRIMARY KEY (" + KitUsageInfoColumns.PACKAGE_NAME + ","
                               + KitUsageInfoColumns.CATEGORY + "))";
    /**
     * Keyed by package name alone, so each package has at most one row holding thirty text slots.
     * Every slot is nullable, so a new row may fill only some of them.
     */
    private static final String CREATE_KIT_SIZE_INFO_TABLE = "CREATE TABLE " + Tables.TABLE_KIT_SIZE_INFO +
            "(" + KitSizeInfoColumns.PACKAGE_NAME + " TEXT NOT NULL, "
            + KitSizeInfoColumns.DATA_1 + " TEXT, "
            + KitSizeInfoColumns.DATA_2 + " TEXT, "
            + KitSizeInfoColumns.DATA_3 + " TEXT, "
            + KitSizeInfoColumns.DATA_4 + " TEXT, "
            + KitSizeInfoColumns.DATA_5 + " TEXT, "
            + KitSizeInfoColumns.DATA_6 + " TEXT, "
            + KitSizeInfoColumns.DATA_7 + " TEXT, "
            + KitSizeInfoColumns.DATA_8 + " TEXT, "
            + KitSizeInfoColumns.DATA_9 + " TEXT, "
            + KitSizeInfoColumns.DATA_10 + " TEXT, "
            + KitSizeInfoColumns.DATA_11 + " TEXT, "
            + KitSizeInfoColumns.DATA_12 + " TEXT, "
            + KitSizeInfoColumns.DATA_13 + " TEXT, "
            + KitSizeInfoColumns.DATA_14 + " TEXT, "
            + KitSizeInfoColumns.DATA_15 + " TEXT, "
            + KitSizeInfoColumns.DATA_16 + " TEXT, "
            + KitSizeInfoColumns.DATA_17 + " TEXT, "
            + KitSizeInfoColumns.DATA_18 + " TEXT, "
            + KitSizeInfoColumns.DATA_19 + " TEXT, "
            + KitSizeInfoColumns.DATA_20 + " TEXT, "
            + KitSizeInfoColumns.DATA_21 + " TEXT, "
            + KitSizeInfoColumns.DATA_22 + " TEXT, "
            + KitSizeInfoColumns.DATA_23 + " TEXT, "
            + KitSizeInfoColumns.DATA_24 + " TEXT, "
            + KitSizeInfoColumns.DATA_25 + " TEXT, "
            + KitSizeInfoColumns.DATA_26 + " TEXT, "
            + KitSizeInfoColumns.DATA_27 + " TEXT, "
            + KitSizeInfoColumns.DATA_28 + " TEXT, "
            + KitSizeInfoColumns.DATA_29 + " TEXT, "
            + KitSizeInfoColumns.DATA_30 + " TEXT, "
            + KitSizeInfoColumns.LAST_UPDATE_POS + " INTEGER, "
            + KitSizeInfoColumns.LAST_UPDATE_DAY + " INTEGER, "
            + KitSizeInfoColumns.EXTRA_INT_1 + " INTEGER, "
            + KitSizeInfoColumns.EXTRA_INT_2 + " INTEGER, "
            + KitSizeInfoColumns.EXTRA_STRING_1 + " TEXT, "
            + KitSizeInfoColumns.EXTRA_STRING_2 + " TEXT, "
            + " PRIMARY KEY (" + KitSizeInfoColumns.PACKAGE_NAME + "))";

    /**
     * Uses IF NOT EXISTS, unlike most statements here, so bootstrapDB and the 8-to-9 step can run
     * it against a database that already has the table without throwing.
     */
    private static final String CREATE_UPGRADE_PARA_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_UPGRADE_PARA +
            "(" + UpgradeParameterColumns.PARA_NAME + " TEXT NOT NULL, "
            + UpgradeParameterColumns.INT_VALUE + " INTEGER, "
            + UpgradeParameterColumns.STR_VALUE + " TEXT, "
            + UpgradeParameterColumns.EXTRA_INT + " INTEGER, "
            + UpgradeParameterColumns.EXTRA_STRING + " TEXT, "
            + "PRIMARY KEY (" + UpgradeParameterColumns.PARA_NAME + "))";

    /**
     * Also uses IF NOT EXISTS. The only NOT NULL column is the package id, which is the key, so
     * one row per id and every other field optional.
     */
    private static final String CREATE_UPGRADE_PACKAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_UPGRADE_PACKAGE +
            "(" + UpgradePackageColumns.PACKAGE_ID + " TEXT NOT NULL, "
            + UpgradePackageColumns.PACKAGE_NAME + " TEXT, "
            + UpgradePackageColumns.VERSION_CODE + " INTEGER, "
            + UpgradePackageColumns.PRE_VERSION_CODE + " INTEGER, "
            + UpgradePackageColumns.UPGRADE_TYPE + " INTEGER, "
            + UpgradePackageColumns.UPGRADE_STAGE + " INTEGER, "
            + UpgradePackageColumns.PACKAGE_STATE + " INTEGER, "
            + UpgradePackageColumns.PACKAGE_SOURCE + " INTEGER, "
            + UpgradePackageColumns.IS_BUNDLE + " INTEGER, "
            + UpgradePackageColumns.FILE_NAME + " TEXT, "
            + UpgradePackageColumns.DOWNLOAD_PATH + " TEXT, "
            + UpgradePackageColumns.PRE_CODE_PATH + " TEXT, "
            + UpgradePackageColumns.ERR_CODE + " INTEGER, "
            + UpgradePackageColumns.ERR_DESC + " TEXT, "
            + UpgradePackageColumns.EXTRA_DESC + " TEXT, "
            + UpgradePackageColumns.SPLIT_NAMES + " TEXT, "
            + UpgradePackageColumns.VIRTUAL_PACKAGES + " TEXT, "
            + UpgradePackageColumns.EXTRA_INT1 + " INTEGER, "
            + UpgradePackageColumns.EXTRA_INT2 + " INTEGER, "
            + UpgradePackageColumns.EXTRA_STR1 + " TEXT, "
            + UpgradePackageColumns.EXTRA_STR2 + " TEXT, "
            + UpgradePackageColumns.EXTRA_STR3 + " TEXT, "
            + "PRIMARY KEY (" + UpgradePackageColumns.PACKAGE_ID + "))";

    /**
     * Volatile so a thread reading it outside the lock sees a fully constructed helper once
     * another thread has published it.
     */
    private static volatile HMSEventLogDatabaseHelper sSingleton;

    /**
     * Passes a null cursor factory and the fixed name and version. The database file is not opened
     * here; SQLiteOpenHelper opens it and runs the create or upgrade callbacks on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private HMSEventLogDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the full version-10 table set. The index must follow the rules table it indexes.
     * Most statements lack IF NOT EXISTS, so this must only run on an empty database or right
     * after dropTables. When called from onCreate or a version callback it runs inside
     * SQLiteOpenHelper's transaction, so a failing statement rolls back the whole set.
     */
    private void bootstrapDB(SQLiteDatabase db) {
        db.execSQL(CREATE_EXCEPTION_TABLE);
        db.execSQL(CREATE_ACTION_TABLE);
        db.execSQL(CREATE_RMAS_RULES_TABLE);
        db.execSQL(CREATE_EXCEPTION_NAME_INDEX);
        db.execSQL(CREATE_RMAS_RECORD_TABLE);
        db.execSQL(CREATE_HEARTBEAT_DAY_TABLE);
        db.execSQL(CREATE_HEARTBEAT_MONTH_TABLE);
        db.execSQL(CREATE_KIT_SIZE_INFO_TABLE);
        db.execSQL(CREATE_UPGRADE_PARA_TABLE);
        db.execSQL(CREATE_UPGRADE_PACKAGE_TABLE);

        Logger.i(TAG, "Bootstrapped database");
    }

    /**
     * get Instance
     *
     * @param context object
     * @return single instance of class
     */
    public static synchronized HMSEventLogDatabaseHelper getInstance(Context context) {
        // The method is static synchronized, which already holds the class monitor, so the inner
        // synchronized block re-enters that same lock. Only the first call builds the helper from
        // its context; later callers get that instance and their context argument is ignored.
        if (sSingleton == null) {
            synchronized (HMSEventLogDatabaseHelper.class) {
                if (sSingleton == null) {
                    sSingleton = new HMSEventLogDatabaseHelper(context);
                }
            }
        }
        return sSingleton;
    }

    /**
     * SQLiteOpenHelper calls this on every open, before onCreate, onUpgrade or onDowngrade, so the
     * journal setting is applied before any schema work.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        // not to use WAL
        try {
            db.disableWriteAheadLogging();
        } catch (IllegalStateException e) {
            // The failure is only logged, so opening continues with whatever journal mode the
            // connection already has.
            Logger.e(TAG, "hsm eventlog onConfigure Failure:" + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no stored version, so no drops are needed before the plain
        // CREATE statements.
        bootstrapDB(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch chains single-version steps from newest to oldest. For example, 10 to 8
        // first recreates an empty KitUsageInfo, then drops both upgrade tables, leaving the same
        // set the 7-to-8 upgrade builds.
        if (oldVersion == 10 && newVersion == 9) {
            downgradeFromV10ToV9(db);
        } else if (oldVersion == 10 && newVersion == 8) {
            downgradeFromV10ToV9(db);
            downgradeFromV9ToV8(db);
        } else if (oldVersion == 10 && newVersion == 7) {
            // The 10-to-9 step is not called in this branch. The 8-to-7 step drops KitUsageInfo
            // with IF EXISTS, so the result is still the version-7 set: exception, action and the
            // two RMAS tables.
            downgradeFromV9ToV8(db);
            downgradeFromV8ToV7(db);
        } else if (oldVersion == 10 && newVersion == 6) {
            downgradeFromV9ToV8(db);
            downgradeFromV8ToV7(db);
            downgradeFromV7ToV6(db);
        } else if (oldVersion == 8 && newVersion == 7) {
            downgradeFromV8ToV7(db);
        } else if (oldVersion == 8 && newVersion == 6) {
            downgradeFromV8ToV7(db);
            downgradeFromV7ToV6(db);
        } else if (oldVersion == 7 && newVersion == 6) {
            downgradeFromV7ToV6(db);
        } else {
            // no step-by-step path for this version pair: drop and recreate all tables
            Logger.w(TAG, "Detected schema version '" + oldVersion
                    + "'. Index needs to be rebuilt for schema version '" + newVersion + "'.");
            // reconstruct rebuilds with bootstrapDB, so the tables created are the current set
            // rather than one chosen by newVersion, and all stored rows are lost.
            reconstruct(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each path runs the single-version steps in ascending order, and each step assumes the
        // tables of its starting version. For example, 7 to 10 adds the heartbeat and kit tables,
        // then the upgrade tables, then drops KitUsageInfo, ending with the same set as
        // bootstrapDB while keeping exception, action and RMAS rows.
        if (oldVersion == 6 && newVersion == 7) {
            upgradeFromV6ToV7(db);
        } else if (oldVersion == 6 && newVersion == 10) {
            upgradeFromV6ToV7(db);
            upgradeFromV7ToV8(db);
            upgradeFromV8ToV9(db);
            upgradeFromV9ToV10(db);
        } else if (oldVersion == 7 && newVersion == 10) {
            upgradeFromV7ToV8(db);
            upgradeFromV8ToV9(db);
            upgradeFromV9ToV10(db);
        } else if (oldVersion == 8 && newVersion == 10) {
            upgradeFromV8ToV9(db);
            upgradeFromV9ToV10(db);
        } else if (oldVersion == 9 && newVersion == 10) {
            upgradeFromV9ToV10(db);
        } else if (oldVersion < DATABASE_VERSION) {
            Logger.w(TAG, "Detected schema version '" + oldVersion + "'. Index needs to be rebuilt for schema version '"
                    + newVersion + "'.");
            reconstruct(db);
        }
    }

    private void upgradeFromV9ToV10(SQLiteDatabase db) {
        // All KitUsageInfo rows are discarded; a later downgrade to 9 recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_USAGE_INFO);
        Logger.i(TAG, "upgrade from version 9 to version 10");
    }

    private void upgradeFromV8ToV9(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so this step does not throw when the upgrade tables
        // are already present.
        db.execSQL(CREATE_UPGRADE_PARA_TABLE);
        db.execSQL(CREATE_UPGRADE_PACKAGE_TABLE);
        Logger.i(TAG, "upgrade from version 8 to version 9");
    }

    private void upgradeFromV7ToV8(SQLiteDatabase db) {
        // These CREATE statements have no IF NOT EXISTS, so the step throws if any of the four
        // tables already exists, and SQLiteOpenHelper rolls back the upgrade.
        db.execSQL(CREATE_HEARTBEAT_DAY_TABLE);
        db.execSQL(CREATE_HEARTBEAT_MONTH_TABLE);
        db.execSQL(CREATE_KIT_USAGE_INFO_TABLE);
        db.execSQL(CREATE_KIT_SIZE_INFO_TABLE);
        Logger.i(TAG, "upgrade from version 7 to version 8");
    }

    private void upgradeFromV6ToV7(SQLiteDatabase db) {
        // The index statement must follow the rules table it indexes; a failure here rolls back
        // the whole upgrade transaction.
        db.execSQL(CREATE_RMAS_RULES_TABLE);
        db.execSQL(CREATE_EXCEPTION_NAME_INDEX);
        db.execSQL(CREATE_RMAS_RECORD_TABLE);
        Logger.i(TAG, "upgrade from version 6 to version 7");
    }

    private void downgradeFromV10ToV9(SQLiteDatabase db) {
        // Recreates only the table structure; rows dropped by the 9-to-10 upgrade do not come
        // back. Throws if the table somehow already exists.
        db.execSQL(CREATE_KIT_USAGE_INFO_TABLE);
        Logger.i(TAG, "downgrade from version 10 to version 9");
    }

    private void downgradeFromV9ToV8(SQLiteDatabase db) {
        // IF EXISTS keeps the step from failing when a table is already absent; any rows in these
        // tables are lost.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PARA);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PACKAGE);
        Logger.i(TAG, "downgrade from version 9 to version 8");
    }

    private void downgradeFromV8ToV7(SQLiteDatabase db) {
        // Drops all four tables the 7-to-8 step added, including KitUsageInfo, which a version-10
        // database does not have, so IF EXISTS matters here.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_DAY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_MONTH);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_USAGE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_SIZE_INFO);
        Logger.i(TAG, "downgrade from version 8 to version 7");
    }

    private void downgradeFromV7ToV6(SQLiteDatabase db) {
        // Removed RMAS table
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RULES);
        // Dropping the rules table also removes its exception-name index, so no separate DROP
        // INDEX is needed.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RECORD);
        Logger.i(TAG, "downgrade from version 7 to version 6");
    }

    /**
     * Public, so code holding an open database can wipe and rebuild it outside the version
     * callbacks. A null database is only logged and nothing changes.
     */
    public void reconstruct(SQLiteDatabase db) {
        if (db == null) {
            Logger.w(TAG, "reconstruct input db param invalid.");
            return;
        }

        // Dropping first is required because bootstrapDB's plain CREATE statements throw on an
        // existing table.
        dropTables(db);
        bootstrapDB(db);
    }

    /**
     * Each drop uses IF EXISTS, so any subset of these tables can be missing without failing.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_EXCEPTION);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_ACTION);
        // No CREATE statement here makes this table, so after reconstruct it stays absent.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RULES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_DAY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_MONTH);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_USAGE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_SIZE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PARA);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PACKAGE);
    }

    /**
     * Table names shared by the CREATE, DROP and version-step statements; interface fields are
     * implicitly public static final.
     */
    static public interface Tables {
        String TABLE_EXCEPTION = "exception";
        String TABLE_ACTION = "action";
        String TABLE_MEMORY = "memory";
        String TABLE_RMAS_RULES = "RMASRules";
        String TABLE_RMAS_RECORD = "RMASRecord";
        String TABLE_HEARTBEAT_DAY = "HeartbeatDay";
        String TABLE_HEARTBEAT_MONTH = "HeartbeatMonth";
        String TABLE_KIT_USAGE_INFO = "KitUsageInfo";
        String TABLE_KIT_SIZE_INFO = "KitSizeInfo";
        String TABLE_UPGRADE_PARA = "UpgradeParameter";
        String TABLE_UPGRADE_PACKAGE = "UpgradePackage";
    }

    /**
     * Column names for the exception table; time, name, package, class and pid together form its
     * key.
     */
    static public interface ExceptionColumns {
        String TIME_STAMP_MS = "time_stamp_ms";
        String EXCEPTION_NAME = "exception_name";
        String KIT_PACKAGE_NAME = "kit_package_name";
        String KIT_CLASS_NAME = "kit_class_name";
        String VERSION = "version";
        String REASON = "reason";
        String PID = "pid";
    }

    /**
     * Column names for the action table; type, pid and package form its key, not the timestamp.
     */
    static public interface ActionColumns {
        String TIME_STAMP_MS = "time_stamp_ms";
        String KIT_PACKAGE_NAME = "kit_package_name";
        String KIT_CLASS_NAME = "kit_class_name";
        String ACTION_TYPE = "action_type";
        String PID = "pid";
    }

    /**
     * Column names for the RMAS rules table; ID is the autoincrement key and EXCEPTION_NAME is
     * indexed.
     */
    static public interface RMASRulesColumns {
        String ID = "id";
        String EXCEPTION_NAME = "exception_name";
        String EXCEPTION_MSG_KEYWORD = "exp_msg_keyword";
        String EXCEPTION_STACK_KEYWORD = "exp_stack_keyword";
        String EXCEPTION_TYPE = "exception_type";
        String REASON = "reason";
        String MSG_DETAILS = "message_details";
        String STACK_DETAILS = "stack_details";
    }

    /**
     * Column names for the RMAS record table, whose ID is assigned by SQLite.
     */
    static public interface RMASRecordColumns {
        String ID = "id";
        String TIME = "time";
        String EXCEPTION_TYPE = "exception_type";
    }

    /**
     * Column names for the per-hour heartbeat table; HOUR_TIME is the rowid alias.
     */
    static public interface HeartbeatDayColumns {
        String HOUR_TIME = "hourTime";
        String BEAT_COUNT = "beatCount";
        String USAGE_STATE = "usageState";
        String EXTRA_INT_1 = "extraInt1";
        String EXTRA_INT_2 = "extraInt2";
        String EXTRA_STRING_1 = "extraString1";
        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Column names for the per-day heartbeat table; DAY_TIME is the rowid alias.
     */
    static public interface HeartbeatMonthColumns {
        String DAY_TIME = "dayTime";
        String VALID_TIME = "validTime";
        String VALID_BEAT_COUNT = "validBeatCount";
        String MISS_BEAT_COUNT = "missBeatCount";
        String EXTRA_INT_1 = "extraInt1";
        String EXTRA_INT_2 = "extraInt2";
        String EXTRA_STRING_1 = "extraString1";
        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Column names for KitUsageInfo, which exists only at versions 8 and 9 of the schema; the 31
     * date columns are all NOT NULL.
     */
    static public interface KitUsageInfoColumns {
        String PACKAGE_NAME = "packageName";
        String VERSION_CODE = "versionCode";
        String CATEGORY = "category";
        String DATE_1 = "date1";
        String DATE_2 = "date2";
        String DATE_3 = "date3";
        String DATE_4 = "date4";
        String DATE_5 = "date5";
        String DATE_6 = "date6";
        String DATE_7 = "date7";
        String DATE_8 = "date8";
        String DATE_9 = "date9";
        String DATE_10 = "date10";
        String DATE_11 = "date11";
        String DATE_12 = "date12";
        String DATE_13 = "date13";
        String DATE_14 = "date14";
        String DATE_15 = "date15";
        String DATE_16 = "date16";
        String DATE_17 = "date17";
        String DATE_18 = "date18";
        String DATE_19 = "date19";
        String DATE_20 = "date20";
        String DATE_21 = "date21";
        String DATE_22 = "date22";
        String DATE_23 = "date23";
        String DATE_24 = "date24";
        String DATE_25 = "date25";
        String DATE_26 = "date26";
        String DATE_27 = "date27";
        String DATE_28 = "date28";
        String DATE_29 = "date29";
        String DATE_30 = "date30";
        String DATE_31 = "date31";
        String POP_SCORE = "popScore";
        String LAST_UPDATE_DAY = "lastUpdateDay";
        String EXTRA_INT_1 = "extraInt1";
        String EXTRA_INT_2 = "extraInt2";
        String EXTRA_STRING_1 = "extraString1";
        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Column names for KitSizeInfo, keyed by package name, with thirty nullable text slots.
     */
    static public interface KitSizeInfoColumns {
        String PACKAGE_NAME = "packageName";
        String DATA_1 = "data1";
        String DATA_2 = "data2";
        String DATA_3 = "data3";
        String DATA_4 = "data4";
        String DATA_5 = "data5";
        String DATA_6 = "data6";
        String DATA_7 = "data7";
        String DATA_8 = "data8";
        String DATA_9 = "data9";
        String DATA_10 = "data10";
        String DATA_11 = "data11";
        String DATA_12 = "data12";
        String DATA_13 = "data13";
        String DATA_14 = "data14";
        String DATA_15 = "data15";
        String DATA_16 = "data16";
        String DATA_17 = "data17";
        String DATA_18 = "data18";
        String DATA_19 = "data19";
        String DATA_20 = "data20";
        String DATA_21 = "data21";
        String DATA_22 = "data22";
        String DATA_23 = "data23";
        String DATA_24 = "data24";
        String DATA_25 = "data25";
        String DATA_26 = "data26";
        String DATA_27 = "data27";
        String DATA_28 = "data28";
        String DATA_29 = "data29";
        String DATA_30 = "data30";
        String LAST_UPDATE_POS = "lastUpdatePos";
        String LAST_UPDATE_DAY = "lastUpdateDay";
        String EXTRA_INT_1 = "extraInt1";
        String EXTRA_INT_2 = "extraInt2";
        String EXTRA_STRING_1 = "extraString1";
        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Column names for the upgrade parameter table, keyed by parameter name.
     */
    public interface UpgradeParameterColumns {
        // name of the upgrade parameter
        public static final String PARA_NAME = "paraName";
        // int value
        public static final String INT_VALUE = "intValue";
        // string value
        public static final String STR_VALUE = "strValue";
        // extra int
        public static final String EXTRA_INT = "extraInt";
        // extra string
        public static final String EXTRA_STRING = "extraString";
    }

    /**
     * Column names for the upgrade package table; PACKAGE_ID is the key and the only NOT NULL
     * column.
     */
    public interface UpgradePackageColumns {
        public static final String PACKAGE_ID = "packageId";
        public static final String PACKAGE_NAME = "packageName";
        public static final String VERSION_CODE = "versionCode";
        public static final String PRE_VERSION_CODE = "preVersionCode";
        public static final String UPGRADE_TYPE = "upgradeType";
        public static final String UPGRADE_STAGE = "upgradeStage";
        public static final String PACKAGE_STATE = "packageState";
        public static final String PACKAGE_SOURCE = "packageSource";
        public static final String IS_BUNDLE = "isBundle";

        /**
         * The stored column is apkFileName, so raw SQL must use that string rather than the
         * constant's name.
         */
        public static final String FILE_NAME = "apkFileName";
        public static final String DOWNLOAD_PATH = "downloadPath";
        public static final String PRE_CODE_PATH = "preCodePath";

        // error info
        public static final String ERR_CODE = "errCode";
        public static final String ERR_DESC = "errDesc";
        public static final String EXTRA_DESC = "extraDesc";

        // bundle
        public static final String SPLIT_NAMES = "splitNameSet";
        /**
         * The stored column name is vPackageSetName, which differs from the constant's name.
         */
        public static final String VIRTUAL_PACKAGES = "vPackageSetName";

        // extra
        public static final String EXTRA_INT1 = "extraInt1";
        public static final String EXTRA_INT2 = "extraInt2";
        public static final String EXTRA_STR1 = "extraString1";
        public static final String EXTRA_STR2 = "extraString2";
        public static final String EXTRA_STR3 = "extraString3";

    }
}
