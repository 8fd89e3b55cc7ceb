/*
 * Registers the wipe table with WalletDBManager and rebuilds it when the database is upgraded.
 * attachContext adds the table's create SQL and sets this object as the upgrade listener. A later
 * onUpdate then drops and recreates the table, so rows stored in it do not survive an upgrade.
 * initialize and setProperties do nothing.
 */
package com.huawei.wallet.usercenter.walletcard.db.wipedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.usercenter.walletcard.db.NewSqlTableConfig;

import java.util.Properties;

public class WipeModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    @Override
    public void attachContext(Context context) {
        String str = NewSqlTableConfig.createTableSql("wipe_table");
        WalletDBManager.addCreateTableSql(str);
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setProperties(Properties properties) {
    }

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        recreateWipeTable(sqliteDatabase, oldVersion, newVersion);
    }

    /**
     * Both version numbers are ignored, so any upgrade rebuilds the table. The drop comes first so
     * the create statement runs against a name that no longer exists.
     */
    public final void recreateWipeTable(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        if (sqliteDatabase == null) {
            return;
        }
        sqliteDatabase.execSQL(NewSqlTableConfig.dropTableSql("wipe_table"));
        sqliteDatabase.execSQL(NewSqlTableConfig.createTableSql("wipe_table"));
    }
}
