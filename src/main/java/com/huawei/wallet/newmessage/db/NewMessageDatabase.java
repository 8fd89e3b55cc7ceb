/*
 * Opens the message-center SQLite database through a DBManager and keeps its message_center table
 * schema current. getInstance builds one NewMessageDatabase lazily. Its constructor hands
 * DBManager the database folder, file name, version and an inner NewMessageDBCallback, and
 * DBManager calls back onCreate or onUpgrade. onUpgrade either drops and recreates the table
 * through configureDbManager or patches it in place with doUpdateDB2, which also rewrites existing
 * rows through NewMessageManager. getDbManager exposes the same DBManager, which NewMessageManager
 * uses to drop the table.
 */
package com.huawei.wallet.newmessage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.passcommon.base.geofence.db.DBManager;

import java.util.List;

public class NewMessageDatabase {
    /**
     * Version handed to DBManager.create; the branch in onUpgrade tests oldVersion against the
     * literal 6, which equals this value.
     */
    public static final int DB_VERSION = 6;

    public static final String DB_NAME = "new_message.db";

    public static final String TAG = "NewMessageDatabase";

    /**
     * Shared instance, set by getInstance and reset to null by clearInstance so that the next
     * getInstance builds a fresh one.
     */
    public static NewMessageDatabase instance;

    public final DBManager dbManager;

    public NewMessageDatabase(Context context) {
        // The callback is an inner class so that it can reach configureDbManager and doUpdateDB2
        // on this same instance.
        this.dbManager = DBManager.create(getDatabasePath(context), DB_NAME, DB_VERSION, new NewMessageDBCallback(context));
    }

    /**
     * Brings an older message_center table up to the current columns and gives onUpgrade the
     * outcome: true when the column steps finish, false when an SQLException is thrown.
     */
    public final boolean doUpdateDB2(SQLiteDatabase db) {
        Cursor cursor = null;
        // Before any schema change, every row whose merchantId is "huaweicard" is read and written
        // back with status 4. Start 0 and count 0 mean no LIMIT. This goes through
        // NewMessageManager and NewMessageDBHelper, not through the db handle passed in.
        NewMessageManager manager = new NewMessageManager();
        String[] keys = new String[]{"merchantId"};
        String[] values = new String[]{"huaweicard"};
        List<NewMessageCenterDBInfo> dataList = manager.queryAssignMessageData(keys, values, 0, 0);
        if (!ListUtils.isEmpty(dataList)) {
            for (NewMessageCenterDBInfo newMessageCenterDBInfo : dataList) {
                newMessageCenterDBInfo.setStatus(4);
            }
            boolean updateResult = manager.updateMessageDbInfos(dataList);
            LogC.info(TAG, "dataList size = " + dataList.size() + ", result is " + updateResult);
        } else {
            LogC.info(TAG, "doUpdateDB() dataList is empty");
        }
        try {
            // Adds every column that an older table version does not have yet
            cursor = db.rawQuery("select * from message_center limit 1", null);
            // getColumnIndex returns -1 for a column the table lacks. The cursor carries the
            // column list even when the table has no rows, so an empty table is probed correctly.
            // A null cursor makes every ALTER run.
            if (cursor == null || cursor.getColumnIndex("completeTimes") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN completeTimes integer not null DEFAULT 0");
            }
            if (cursor == null || cursor.getColumnIndex("completeDays") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN completeDays text");
            }
            if (cursor == null || cursor.getColumnIndex("completeClickTimes") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN completeClickTimes integer not null DEFAULT 0");
            }
            if (cursor == null || cursor.getColumnIndex("webServiceUrl") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN webServiceUrl text");
            }
            if (cursor == null || cursor.getColumnIndex("webServiceParam") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN webServiceParam text");
            }
            if (cursor == null || cursor.getColumnIndex("frequency") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN frequency integer not null DEFAULT 0");
            }
            if (cursor == null || cursor.getColumnIndex("lastExhibitTime") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN lastExhibitTime text");
            }
            if (cursor == null || cursor.getColumnIndex("templateId") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN templateId text");
            }
            if (cursor == null || cursor.getColumnIndex("categoryStatus") == -1) {
                // Existing rows get categoryStatus 1, while the other integer columns added here
                // default to 0.
                db.execSQL("ALTER TABLE message_center ADD COLUMN categoryStatus integer not null DEFAULT 1");
            }
            if (cursor == null || cursor.getColumnIndex("category") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN category text");
            }
            if (cursor == null || cursor.getColumnIndex("channelType") == -1) {
                db.execSQL("ALTER TABLE message_center ADD COLUMN channelType integer not null DEFAULT 0");
            }
            LogC.info(TAG, "NewMessageDatabase doUpdateDB() success");
            BaseHianalyticsUtil.reportLogImmediately("DBManager_report_eventid", "NewMessageDatabase doUpdateDB() success");
            return true;
        } catch (SQLException e) {
            LogC.error(TAG, "NewMessageDatabase doUpdateDB() occur SQLException");
            BaseHianalyticsUtil.reportLogImmediately("DBManager_report_eventid", "NewMessageDatabase doUpdateDB() occur SQLException.");
            return false;
        } finally {
            // Closed in finally so that the probe cursor is released after success and after an
            // SQLException alike.
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
    }

    public final void configureDbManager(DBManager dbManager) {
        // The drop runs before the create, so the table is rebuilt empty with the current schema
        // and any stored messages are discarded.
        dbManager.deleteTable(NewMessageDBHelper.getDropTableSql());
        dbManager.createTable(NewMessageDBHelper.getCreateTableSql());
    }

    public DBManager getDbManager() {
        return this.dbManager;
    }

    public final String getDatabasePath(Context context) {
        // Returns the directory only; DB_NAME is passed to DBManager.create separately.
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * The static synchronized method and the inner block both lock NewMessageDatabase.class, so
     * only one instance is built. The first caller's context is kept, and later contexts are
     * ignored.
     */
    public static synchronized NewMessageDatabase getInstance(Context context) {
        NewMessageDatabase newMessageDatabase;
        synchronized (NewMessageDatabase.class) {
            if (instance == null) {
                instance = new NewMessageDatabase(context);
            }
            newMessageDatabase = instance;
        }
        return newMessageDatabase;
    }

    /**
     * Not synchronized; after it runs, the next getInstance creates a new NewMessageDatabase and
     * with it a new DBManager.
     */
    public static void clearInstance() {
        instance = null;
    }

    public class NewMessageDBCallback implements DBManager.DBCallback {
        public Context context = null;

        public NewMessageDBCallback(Context context) {
            this.context = context;
        }

        @Override
        public boolean onUpgrade(DBManager dbManager, SQLiteDatabase db, int oldVersion, int newVersion) {
            LogC.info(NewMessageDatabase.TAG, "NewMessageDBCallback onUpgrade oldVersion is " + oldVersion + " newVersion is " + newVersion);
            // For example, oldVersion 6 drops and recreates the table and loses its rows.
            // oldVersion 5 keeps its rows and adds the missing columns via doUpdateDB2, whose
            // boolean becomes this method's result.
            if (oldVersion >= 6) {
                LogC.info(NewMessageDatabase.TAG, "call upgradeToVersion()");
                NewMessageDatabase.this.configureDbManager(dbManager);
                return true;
            } 
            return NewMessageDatabase.this.doUpdateDB2(db);
            
        }

        @Override
        public void onDbNotExist() {
            // Only logs, and only when a context was supplied; no table work happens on this path.
            if (this.context == null) {
                return;
            }
            LogC.infoWithFlagRaw(NewMessageDatabase.TAG, "NewMessageDBCallback beforeDBCreate", false);
        }

        @Override
        public void onCreate(DBManager dbManager, SQLiteDatabase db) {
            LogC.info(NewMessageDatabase.TAG, "NewMessageDBCallback onCreate start");
            // A brand-new database gets its table from getCreateTableSql, and no rows are migrated
            // on this path.
            dbManager.createTable(NewMessageDBHelper.getCreateTableSql());
        }
    }
}
