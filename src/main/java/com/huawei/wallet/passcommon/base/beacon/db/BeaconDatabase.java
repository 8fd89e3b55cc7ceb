/*
 * Owns the beaconwallet.db SQLite database in the app's databases directory through DBManager, and
 * builds its tables through BeaconDBCallback. A new database gets both the barrier and
 * notification tables. An upgrade applies each version step after oldVersion up to newVersion, in
 * order. Version 2 drops and recreates the barrier table. One instance is shared through
 * getBeaconDatabase.
 */
package com.huawei.wallet.passcommon.base.beacon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.geofence.db.DBManager;

/**
 * beacon的数据库相关操作类
 *
 */

public class BeaconDatabase {

    public static final String TAG = "BeaconDatabase";

    /**
     * Raising this version only changes the schema if applyMigration has a branch for the new
     * number.
     */
    public static final int DB_VERSION = 2;

    public static final String DB_NAME = "beaconwallet.db";

    public static BeaconDatabase instance;

    public final DBManager dbManager;

    public BeaconDatabase(Context context) {
        // The callback keeps the same Context, and DBManager calls it to create and upgrade
        // tables.
        dbManager = DBManager.create(
                getDatabaseDir(context), DB_NAME, DB_VERSION,
                new BeaconDBCallback(context));
    }

    public static synchronized BeaconDatabase getBeaconDatabase(Context context) {
        if (instance == null) {
            instance = new BeaconDatabase(context);
        }
        return instance;
    }

    /**
     * 获取数据库根目录
     *
     * @param context 上下文环境变量
     * @return 数据库根目录
     */
    public final String getDatabaseDir(Context context) {
        // Builds the path from the app's private data directory, with a trailing slash so DB_NAME
        // can be appended directly.
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    public DBManager getDBManager() {
        return dbManager;
    }

    /**
     * 数据库回调类
     */
    public class BeaconDBCallback implements DBManager.DBCallback {
        public Context context = null;

        public BeaconDBCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onDbNotExist() {
            // Only logs; no tables are touched before creation.
            if (context == null) {
                return;
            }
            LogC.infoWithFlag(TAG, "beforeDBCreate", false);
        }

        @Override
        public void onCreate(DBManager dbManagerInstance, SQLiteDatabase database) {
            LogC.info(TAG, "BeaconDBCallback onCreate start");
            // Create 表的方法
            dbManagerInstance.createTable(BeaconBarrierDBHelper.createBeaconBarrierTableSql());

            dbManagerInstance.createTable(BeaconNotificationDBHelper.createBeaconNotificationTableSql());
        }

        @Override
        public boolean onUpgrade(DBManager dbManagerInstance,
                      SQLiteDatabase database,
                      int oldVersion,
                      int newVersion) {
            LogC.info(TAG, "onUpgrade oldVersion is " + oldVersion
                    + " newVersion is " + newVersion);
            int start = oldVersion;
            // Clamps a zero or negative old version to 1 so the loop starts at version 2. For
            // example, old 0 and new 2 run step 2 once, and old 2 and new 2 run nothing.
            if (start <= 0) {
                start = 1;
            }
            for (int i = start + 1; i <= newVersion; ++i) {
                // Update 表的方法
                applyMigration(dbManagerInstance, i);
            }
            // Returns true for every version pair, including steps with no matching migration.
            return true;
        }
    }

    /**
     * 按数据库版本执行升级操作
     *
     * @param dbManagerInstance dbManagerInstance
     * @param version 目标数据库版本
     */
    public final void applyMigration(DBManager dbManagerInstance, int version) {
        // Only version 2 has work; any other version number does nothing here.
        if (version == 2) {
            createBeaconBarrierTables(dbManagerInstance);
        }
    }

    /**
     * 重建beacon挤占的表
     *
     * @param dbManagerInstance dbManagerInstance
     */
    public final void createBeaconBarrierTables(DBManager dbManagerInstance) {
        // 先删表再建表
        dbManagerInstance.deleteTable(BeaconBarrierDBHelper.dropBeaconBarrierTableSql());
        // The drop comes first because "create table if not exists" alone would keep an older
        // table definition.
        dbManagerInstance.createTable(BeaconBarrierDBHelper.createBeaconBarrierTableSql());
    }
}
