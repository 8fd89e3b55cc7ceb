package com.huawei.wallet.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Executed on db update.
 */
public interface OnSqliteUpdateListener
{
    /**
     * On db update.
     * 
     * @param database The database object.
     * @param oldVersion The old version.
     * @param newVersion The new version.
     */
    void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion);
}
