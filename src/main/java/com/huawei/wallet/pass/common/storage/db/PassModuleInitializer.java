/*
 * Hooks the pass module into wallet startup. attachContext registers the spcardinfo create-table
 * SQL with WalletDBManager and registers this object as the database upgrade listener; onUpdate
 * then rebuilds that table. setProperties and initialize only log.
 */
package com.huawei.wallet.pass.common.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

/**
 * WalletModuleInitializer
 */
public class PassModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    @Override
    public void setProperties(Properties properties) {
        LogC.info("PassModuleInitializer", "setProperties ", false);
    }

    @Override
    public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        updateFunctionConfig(database, oldVersion, newVersion);
    }

    @Override
    public void attachContext(Context context) {
        LogC.info("PassModuleInitializer", "initDatabase ", false);
        WalletDBManager.addCreateTableSql(PassTableConfig.createTableSql("spcardinfo"));
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void initialize() {
        LogC.info("PassModuleInitializer", "initProvider ", false);
    }

    /**
     * Runs on any version change without looking at the two versions: the table is dropped and
     * recreated, so every stored pass row is discarded. A null database is ignored.
     */
    private void updateFunctionConfig(SQLiteDatabase db, int lastVesion, int newVesion) {
        LogC.info("PassModuleInitializer", "updataFunctionConfig ", false);
        if (db == null) {
            return;
        }
        db.execSQL(PassTableConfig.dropTableSql("spcardinfo"));
        db.execSQL(PassTableConfig.createTableSql("spcardinfo"));
    }
}
