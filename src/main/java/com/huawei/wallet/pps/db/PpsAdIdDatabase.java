/*
 * Owns the single database manager for the ad-id database, kept in the app's data directory under
 * databases/ at schema version 1. Its inner callback handles the first creation by creating the
 * table. It handles upgrades by replaying upgradeTo for each version after the old one. All SQL
 * text comes from the helper class.
 */
package com.huawei.wallet.pps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.geofence.db.DBManager;

public class PpsAdIdDatabase {
    public static final int version = 1;
    public static final String tag = "PpsAdIdDatabase";
    public static PpsAdIdDatabase instance;
    public final DBManager dbManager;

    /**
     * Applies the change for one target version: only version 1 has a step, which rebuilds the
     * table, and any other number does nothing.
     */
    public final void upgradeTo(DBManager dbManager, int newVersion) {
        switch (newVersion) {
            case 1:
                createTables(dbManager);
                break;
        }
    }

    /**
     * Dropping before creating means an upgrade through this path discards every stored row and
     * starts again from the current schema.
     */
    public final void createTables(DBManager dbManager) {
        dbManager.deleteTable(PpsAdIdDBHelper.dropTableSql());
        dbManager.createTable(PpsAdIdDBHelper.createTableSql());
    }

    public PpsAdIdDatabase(Context context) {
        this.dbManager = DBManager.create(getDatabaseDir(context), PpsAdIdConstants.dbName, 1, new DbCallback(context));
    }

    public final String getDatabaseDir(Context context) {
        // The path is the app's dataDir followed by /databases/, the usual place for an app's
        // SQLite files.
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    public DBManager getDbManager() {
        return this.dbManager;
    }

    /**
     * The first call fixes the context kept by the callback for the life of the process, because
     * later calls return the existing instance.
     */
    public static synchronized PpsAdIdDatabase getInstance(Context context) {
        PpsAdIdDatabase ppsAdIdDatabase;
        synchronized (PpsAdIdDatabase.class) {
            if (instance == null) {
                instance = new PpsAdIdDatabase(context);
            }
            ppsAdIdDatabase = instance;
        }
        return ppsAdIdDatabase;
    }

    public class DbCallback implements DBManager.DBCallback {
        public Context context = null;

        public DbCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onDbNotExist() {
            // Only logs, and only when a context was supplied; nothing is created here.
            if (this.context == null) {
                return;
            }
            LogC.infoWithFlag(PpsAdIdDatabase.tag, "beforeDBCreate", false);
        }

        @Override
        public boolean onUpgrade(DBManager dbManager, SQLiteDatabase db, int oldVersion, int newVersion) {
            LogC.info(PpsAdIdDatabase.tag, "onUpgrade oldVersion is " + oldVersion + " newVersion is " + newVersion);
            // A missing or zero old version counts as 1, so old 0 and new 1 become the range 1 to
            // 1 and the loop below runs no step.
            if (oldVersion <= 0) {
                oldVersion = 1;
            }
            // Apply every upgrade step after the old version up to the new one
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                PpsAdIdDatabase.this.upgradeTo(dbManager, i);
            }
            // Reports success whatever the individual steps did.
            return true;
        }

        @Override
        public void onCreate(DBManager dbManager, SQLiteDatabase db) {
            LogC.info(PpsAdIdDatabase.tag, "PpsDBCallback onCreate start");
            dbManager.createTable(PpsAdIdDBHelper.createTableSql());
            dbManager.createTable(PpsAdIdDBHelper.createTableSql());
        }
    }
}
