/*
 * Hooks the city table into the wallet database setup. attachContext registers the create
 * statement for city_list and installs this object as the database upgrade listener, so a version
 * change calls onUpdate, which rebuilds the table. setProperties and initialize only log.
 */
package com.huawei.wallet.pass.common.cityselect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

public class CityModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    public static final String TAG = "CityModuleInitializer";

    @Override
    public void setProperties(Properties properties) {
        LogC.debugWithFlag("CityModuleInitializer", "setProperties ", false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        updateFunctionConfig(db, oldVersion, newVersion);
    }

    @Override
    public void attachContext(Context context) {
        LogC.debugWithFlag("CityModuleInitializer", "initDatabase ", false);
        WalletDBManager.registerCreateTableSql(CityTableConfig.createTableSql("city_list"));
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void initialize() {
        LogC.debugWithFlag("CityModuleInitializer", "initProvider ", false);
    }

    public final void updateFunctionConfig(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogC.debugWithFlag("CityModuleInitializer", "updataFunctionConfig ", false);
        // Upgrades ignore both version numbers: the table is dropped and recreated empty, so
        // cached cities must be inserted again afterwards.
        if (db != null) {
            db.execSQL(CityTableConfig.dropTableSql("city_list"));
            db.execSQL(CityTableConfig.createTableSql("city_list"));
        }
    }
}
