/*
 * Hooks the facardfunctioninfo table into the shared wallet database. attachContext registers the
 * create-table statement with WalletDBManager and sets this object as its upgrade listener. On an
 * upgrade, onUpdate drops and recreates the table whatever the old and new version numbers are, so
 * the stored rows are discarded. setProperties and initialize only log.
 */
package com.huawei.wallet.usercenter.facard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

public class FaCardFunctionInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    public static final String TAG = "FaCardFunctionInitializer";

    @Override // com.huawei.wallet.commonbase.initialize.WalletModuleInitializer
    public void setProperties(Properties properties) {
        LogC.infoWithFlag(TAG, "setProperties ", false);
    }

    @Override // com.huawei.wallet.commonbase.initialize.WalletModuleInitializer
    public void initialize() {
        LogC.infoWithFlag(TAG, "initProvider ", false);
    }

    @Override // com.huawei.wallet.storage.db.OnSqliteUpdateListener
    public void onUpdate(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        LogC.infoWithFlag(TAG, "onSqliteUpdateListener ", false);
        // With a null database, the upgrade step does nothing.
        if (sQLiteDatabase != null) {
            // The drop has to come first: the create statement uses "if not exists" and on its own
            // would keep the old table and its schema.
            sQLiteDatabase.execSQL(FaCardFunctionTableConfig.dropTableSql("facardfunctioninfo"));
            sQLiteDatabase.execSQL(FaCardFunctionTableConfig.createTableSql("facardfunctioninfo"));
        }
    }

    @Override // com.huawei.wallet.commonbase.initialize.WalletModuleInitializer
    public void attachContext(Context context) {
        LogC.infoWithFlag(TAG, "initDatabase ", false);
        WalletDBManager.registerCreateTableSql(FaCardFunctionTableConfig.createTableSql("facardfunctioninfo"));
        WalletDBManager.setOnSqliteUpdateListener(this);
    }
}
