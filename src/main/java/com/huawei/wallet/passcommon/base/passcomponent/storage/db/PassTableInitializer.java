/*
 * Registers the creation SQL for four pass tables with WalletDBManager, and installs itself as the
 * database upgrade listener. On any upgrade, every one of the four tables is dropped and rebuilt,
 * whatever the old and new versions are, so all stored pass rows are lost. A preference flag is
 * then set so the pass data can be loaded again. The version pair is also reported through
 * PassHianalyticsUtil.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassTableConfig;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification.PassNotificationTableConfig;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser.PassRecentlyUserConfig;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandConfig;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

public class PassTableInitializer implements OnSqliteUpdateListener {
    public static final String TAG = "PassTableInitializer";
    
    /**
     * Preference key that updateTables sets to true once the tables have been recreated.
     */
    public static final String needLoadPassDataKey = "need_load_pass_data_at_finish_swipe";

    /**
     * A null database returns before any drop, report or preference write, so the reload flag
     * stays unchanged.
     */
    private void updateTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (sqLiteDatabase == null) {
            return;
        }
        // For example, an upgrade from 3 to 4 reports "updataFunctionConfig, oldVersion:3,
        // newVersion:4".
        String nowVersion = "updataFunctionConfig, oldVersion:" + oldVersion + ", newVersion:" + newVersion;
        PassHianalyticsUtil.reportPassDbError(nowVersion);
        // Each table is dropped and then created again with the same builder and table name that
        // attachContext registers. The upgraded schema therefore matches the one a fresh database
        // gets.
        sqLiteDatabase.execSQL(PassTableConfig.buildDropTableSql("pass_cardinfo"));
        sqLiteDatabase.execSQL(PassTableConfig.buildCreateTableSql("pass_cardinfo"));
        sqLiteDatabase.execSQL(PassTableExpandConfig.dropTable("pass_expand"));
        sqLiteDatabase.execSQL(PassTableExpandConfig.createTable("pass_expand"));
        sqLiteDatabase.execSQL(PassRecentlyUserConfig.dropTable("pass_recently"));
        sqLiteDatabase.execSQL(PassRecentlyUserConfig.createTable("pass_recently"));
        sqLiteDatabase.execSQL(PassNotificationTableConfig.dropTable("pass_notification_record"));
        sqLiteDatabase.execSQL(PassNotificationTableConfig.createTable("pass_notification_record"));
        // Tables were recreated, so the pass data has to be loaded again
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(
                needLoadPassDataKey,
                true
        );
    }

    /**
     * Only logs; the properties are not stored or read.
     */
    public void setProperties(Properties properties) {
        LogC.infoWithFlag(TAG, "PassTableInitializer setProperties ", false);
    }

    /**
     * Hands WalletDBManager the create statements for pass_cardinfo, pass_expand, pass_recently
     * and pass_notification_record, and makes this object the receiver of later onUpdate calls.
     */
    public void attachContext(Context context) {
        LogC.infoWithFlag(TAG, "PassTableInitializer initDatabase ", false);
        WalletDBManager.addCreateTableSql(PassTableConfig.buildCreateTableSql("pass_cardinfo"));
        WalletDBManager.addCreateTableSql(PassTableExpandConfig.createTable("pass_expand"));
        WalletDBManager.addCreateTableSql(PassRecentlyUserConfig.createTable("pass_recently"));
        WalletDBManager.addCreateTableSql(PassNotificationTableConfig.createTable("pass_notification_record"));
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    public void initialize() {
        LogC.infoWithFlag(TAG, "PassTableInitializer initProvider ", false);
    }

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogC.infoWithFlag(TAG, "PassTableInitializer onSqliteUpdateListener ", false);
        updateTables(sqLiteDatabase, oldVersion, newVersion);
    }
}
