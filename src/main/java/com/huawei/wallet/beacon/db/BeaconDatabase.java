/*
 * Opens the single beacon SQLite database, beaconwallet.db at version 1, in the app's databases
 * directory. DBManager calls back into BeaconDBCallback to create both beacon tables on first
 * creation and to step through upgrades. Callers reach the database through getInstance and then
 * getDBManager.
 */
package com.huawei.wallet.beacon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.geofence.db.DBManager;

public class BeaconDatabase {

    private final DBManager dbManager;


    private BeaconDatabase(Context context) {
        // The version passed here, 1, is the newVersion that onUpgrade counts up to.
        dbManager = DBManager.create(getDatabaseDir(context), "beaconwallet.db", 1, new BeaconDBCallback(context));
    }

    private static BeaconDatabase instance;

    /**
     * Only the first call's context is used to build the manager and its callback.
     */
    public synchronized static BeaconDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconDatabase(context);
        }
        return instance;
    }

     private String getDatabaseDir(Context context) {
        return context.getApplicationInfo().dataDir + "/databases/";
     }

    public DBManager getDBManager() {
        return dbManager;
    }

    /**
     * Called once for each target version. No version has steps yet, so every value falls through
     * to the default branch.
     */
    private void upgradeVersion(DBManager dbManager, SQLiteDatabase database, int targetVersion) {
        switch (targetVersion) {
        default:
            break;
        }
    }

    class BeaconDBCallback implements DBManager.DBCallback {

        private Context context;

        public BeaconDBCallback(Context c) {
            context = c;
        }

        @Override
        public void beforeDBCreate() {
            if (context == null) {
                return;
            }
            LogC.i("BeaconDatabase", "beforeDBCreate", false);
        }

        @Override
        public void onCreate(DBManager dbManager, SQLiteDatabase database) {
            // Both tables are created in the same onCreate, so a newly made database has both
            // before first use.
            dbManager.createTable( BeaconBarrierDBHelper.getCreateTableSql());
            dbManager.createTable( BeaconNotificationDBHelper.getCreateTableSql());
        }

        @Override
        public void onUpgrade(DBManager dbManager, SQLiteDatabase database, int oldVersion, int newVersion) {
            // An old version of zero or below is treated as 1, so the loop starts at version 2.
            // For example, old 1 and new 3 runs the steps for 2 and then 3, in that order.
            if (oldVersion <= 0) {
                oldVersion = 1;
            }
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                upgradeVersion(dbManager, database, i);
            }
        }
    }
}
