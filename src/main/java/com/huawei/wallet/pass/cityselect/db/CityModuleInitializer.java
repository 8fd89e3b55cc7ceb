/*
 * Module hooks for the city list. attachContext registers the city_list create statement with
 * WalletDBManager and makes this object its upgrade listener. On any database version change the
 * table is dropped and recreated, so rows cached before the upgrade are lost. The other hooks only
 * log.
 */
package com.huawei.wallet.pass.cityselect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

/**
 * City module initializer
 */
public class CityModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    public void initProvider() {
        LogC.i("CityModuleInitializer", "initProvider ", false);
    }

    public void initDatabase(Context context) {
        LogC.i("CityModuleInitializer", "initDatabase ", false);
        WalletDBManager.registerCreateTableSql(CityTableConfig.getCreateTableSql("city_list"));
        // The upgrade listener is set here, so onUpdate only fires after attachContext has run.
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void attachContext(Context context) {
        initDatabase(context);
    }

    @Override
    public void initialize() {
        initProvider();
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        onSqliteUpdateListener(db, oldVersion, newVersion);
    }

    public void setProperties(Properties properties) {
        LogC.i("CityModuleInitializer", "setProperties ", false);
    }

    public void onSqliteUpdateListener(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuildCityTable(db, oldVersion, newVersion);
    }

    /**
     * The version numbers are ignored, so every upgrade path rebuilds the table the same way.
     */
    private void rebuildCityTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogC.i("CityModuleInitializer", "updataFunctionConfig ", false);
        if (db == null) {
            return;
        }
        // Dropping first matters because the create statement uses "if not exists" and would
        // otherwise keep the old table and its rows.
        db.execSQL(CityTableConfig.getDeleteTableSql("city_list"));
        db.execSQL(CityTableConfig.getCreateTableSql("city_list"));
    }
}
