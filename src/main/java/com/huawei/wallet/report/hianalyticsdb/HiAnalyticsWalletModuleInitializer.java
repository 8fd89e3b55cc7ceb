/*
 * Registers the analytics queue table with the shared wallet database. attachContext adds the
 * create statement and installs this object as the update listener. On any schema update onUpdate
 * drops and recreates the table, so queued rows are discarded.
 */
package com.huawei.wallet.report.hianalyticsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

public class HiAnalyticsWalletModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener {
    public static String getDropTableSql() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("DROP TABLE IF EXISTS ").append(HiAnalyticsTable.TABLE_NAME);
        return sb.toString();
    }

    @Override
    public void attachContext(Context context) {
        WalletDBManager.addCreateTableSql(getCreateTableSql());
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void setProperties(Properties properties) {
    }

    @Override
    public void initialize() {
    }

    public final String getCreateTableSql() {
        StringBuilder sb = new StringBuilder(512);
        sb.append("create table if not exists ").append(HiAnalyticsTable.TABLE_NAME).append("( ");
        // Each row holds an autoincrement id plus the serialised event text.
        sb.append(" id integer primary key autoincrement,");
        sb.append(HiAnalyticsTable.COLUMN_GENERATE_TRANS_ID).append(" text)");
        return sb.toString();
    }

    @Override
    public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        createTables(database);
    }

    /**
     * A null database is ignored; otherwise the drop runs before the create, so the table is
     * rebuilt empty with the current columns.
     */
    public final void createTables(SQLiteDatabase database) {
        if (database == null) {
            return;
        }
        database.execSQL(getDropTableSql());
        database.execSQL(getCreateTableSql());
    }
}
