/*
 * Registers creation SQL for pass_cardinfo, pass_expand and pass_notification_record with
 * WalletDBManager and installs itself as that manager's SQLite update listener. On any version
 * change reported to it, it drops and recreates all three tables, so rows stored in them do not
 * survive. initProvider and setProperties only log.
 */
package com.huawei.wallet.base.pass.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.base.pass.storage.db.maintable.PassTableConfig;
import com.huawei.wallet.base.pass.storage.db.notification.PassNotificationTableConfig;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandConfig;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

public class PassTableInitializer implements OnSqliteUpdateListener {
    public void initProvider() {
        LogC.i("PassTableInitializer", "PassTableInitializer initProvider ", false);
    }

    /**
     * The names passed must be ones the config classes recognise; PassTableConfig, for instance,
     * returns SQL only for pass_cardinfo and null for any other name.
     */
    public void initDatabase(Context context) {
        LogC.i("PassTableInitializer", "PassTableInitializer initDatabase ", false);
        WalletDBManager.registerCreateTableSql(PassTableConfig.getCreateTableSql("pass_cardinfo"));
        WalletDBManager.registerCreateTableSql(PassTableExpandConfig.getCreateTableSql("pass_expand"));
        WalletDBManager.registerCreateTableSql(PassNotificationTableConfig.getCreateTableSql("pass_notification_record"));
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    public void setProperties(Properties properties) {
        LogC.i("PassTableInitializer", "PassTableInitializer setProperties ", false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogC.i("PassTableInitializer", "PassTableInitializer onSqliteUpdateListener ", false);
        recreateTables(db, oldVersion, newVersion);
    }

    /**
     * A null database is ignored. Each table is dropped before it is created because the create
     * statements use "if not exists" (as shown for pass_cardinfo) and would otherwise keep the old
     * schema.
     */
    private void recreateTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) {
            return;
        }
        db.execSQL(PassTableConfig.getDeleteTableSql("pass_cardinfo"));
        db.execSQL(PassTableConfig.getCreateTableSql("pass_cardinfo"));
        db.execSQL(PassTableExpandConfig.getDeletePassExpandTable("pass_expand"));
        db.execSQL(PassTableExpandConfig.getCreateTableSql("pass_expand"));
        db.execSQL(PassNotificationTableConfig.getDeleteTableSql("pass_notification_record"));
        db.execSQL(PassNotificationTableConfig.getCreateTableSql("pass_notification_record"));
    }
}
