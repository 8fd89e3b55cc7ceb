/*
 * Registers wallet_cache_table with WalletDBManager and rebuilds it on upgrade. attachContext
 * queues the create statement and sets this object as the upgrade listener, and onUpdate drops and
 * recreates the table, so every cached entry is lost.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.usercenter.walletcard.db.NewSqlTableConfig;

import java.util.Properties;

public class WalletCacheModuleInitializer
  implements WalletModuleInitializer, OnSqliteUpdateListener
{
  @Override
  public void setProperties(Properties properties) {}
  
  @Override
  public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // The versions are passed on, but createTable never reads them, so any upgrade empties the
    // cache, whatever the old and new numbers.
    createTable(database, oldVersion, newVersion);
  }
  
  @Override
  public void attachContext(Context context)
  {
    String tableName = "wallet_cache_table";
    WalletDBManager.addCreateTableSql(NewSqlTableConfig.createTableSql(tableName));
    WalletDBManager.setOnSqliteUpdateListener(this);
  }
  
  @Override
  public void initialize() {}
  
  // Drops the table and creates it again.
  private void createTable(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // A null database means there is nothing to rebuild, and returning here avoids a
    // NullPointerException on execSQL.
    if (database == null) {
      return;
    }
    String tableName = "wallet_cache_table";
    // The drop runs before the create, so the cache table starts empty with the column set
    // NewSqlTableConfig currently builds.
    String sql = NewSqlTableConfig.dropTableSql(tableName);
    database.execSQL(sql);
    tableName = "wallet_cache_table";
    sql = NewSqlTableConfig.createTableSql(tableName);
    database.execSQL(sql);
  }
}
