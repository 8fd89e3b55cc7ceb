/*
 * Registers the cardAreaConfig table with WalletDBManager and rebuilds it on upgrade.
 * attachContext queues the create statement and sets this object as the upgrade listener, and
 * onUpdate then drops and recreates the table, which discards its stored rows.
 */
package com.huawei.wallet.usercenter.walletcard.db.cardarea;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.usercenter.walletcard.db.NewSqlTableConfig;

import java.util.Properties;

public class CardAreaWalletModuleInitializer
  implements WalletModuleInitializer, OnSqliteUpdateListener
{
  @Override
  public void setProperties(Properties properties) {}
  
  @Override
  public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // oldVersion and newVersion are ignored, so every upgrade empties the table, whatever the
    // versions.
    createTables(database);
  }
  
  @Override
  public void attachContext(Context context)
  {
    String tableName = "cardAreaConfig";
    WalletDBManager.addCreateTableSql(NewSqlTableConfig.createTableSql(tableName));
    WalletDBManager.setOnSqliteUpdateListener(this);
  }
  
  @Override
  public void initialize() {}
  
  // Drops the table and creates it again.
  public final void createTables(SQLiteDatabase database)
  {
    // With no database there is nothing to rebuild, and returning avoids a NullPointerException on
    // execSQL.
    if (database == null) {
      return;
    }
    String tableName = "cardAreaConfig";
    // The drop runs before the create, so the new table starts empty with the column set
    // NewSqlTableConfig currently builds.
    String sql = NewSqlTableConfig.dropTableSql(tableName);
    database.execSQL(sql);
    tableName = "cardAreaConfig";
    sql = NewSqlTableConfig.createTableSql(tableName);
    database.execSQL(sql);
  }
}
