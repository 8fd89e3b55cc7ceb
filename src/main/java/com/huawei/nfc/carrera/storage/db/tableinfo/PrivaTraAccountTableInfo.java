/*
 * Keeps the schema of an account table and brings it up to date across database versions.
 * onUpgrade chooses between a full create for old databases and adding columns for databases that
 * have the table but lack some columns. Both paths build on getCreateTableSql and
 * NFCDBHelper.columnExists, and SQL failures are logged rather than thrown to the caller.
 */
package com.huawei.nfc.carrera.storage.db.tableinfo;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.storage.db.NFCDBHelper;
import com.huawei.wallet.commonbase.log.LogC;

public class PrivaTraAccountTableInfo {
    public static final String BANK_ICON_URL = "bank_icon_url";

    public static final String CARD_ALIAS = "card_alias";

    /**
     * Built from the same table name as TABLE_NAME, so a provider can route this URI to the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataModel.packageName + "/" + "t_privatra_account_info");

    public static final String DISPLAY_NAME = "display_name";

    public static final String PRODUCT_ID = "product_id";

    public static final String REF_ID = "refId";

    public static final String STATUS = "status";

    public static final String TABLE_NAME = "t_privatra_account_info";

    public static final String TAG = "PrivaTraAccountTableInfo";

    public static final String USER_ID = "user_id";

    /**
     * A SQLException, for example when the table already exists, is only logged, so the caller
     * continues as if creation succeeded.
     */
    public static void createTable(SQLiteDatabase db) {
        logDebug("createPrivaTraAccountTable begain");
        try {
            db.execSQL(getCreateTableSql());
        } catch (SQLException e) {
            LogC.error(TAG, "createPrivaTraAccountTable SQLException");
        }
        logDebug("createPrivaTraAccountTable end");
    }

    public static void logDebug(String str) {
        LogC.info(TAG, str);
    }

    /**
     * Each ALTER runs only when columnExists reports the column absent, so calling this again on
     * an up-to-date table changes nothing.
     */
    public static void addMissingColumns(SQLiteDatabase db) {
        logDebug("updatePrivaTraAccountTable begain");
        db.beginTransaction();
        try {
            if (!NFCDBHelper.columnExists(db, TABLE_NAME, "status")) {
                db.execSQL("alter table t_privatra_account_info add status TEXT");
            }
            if (!NFCDBHelper.columnExists(db, TABLE_NAME, "display_name")) {
                db.execSQL("alter table t_privatra_account_info add display_name TEXT");
            }
            if (!NFCDBHelper.columnExists(db, TABLE_NAME, "bank_icon_url")) {
                db.execSQL("alter table t_privatra_account_info add bank_icon_url TEXT");
            }
            if (!NFCDBHelper.columnExists(db, TABLE_NAME, "user_id")) {
                db.execSQL("alter table t_privatra_account_info add user_id TEXT");
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updatePrivaTraAccountTable SQLException");
        }
        // This sits outside the try, so the transaction commits whenever execution gets here,
        // including after a logged SQLException; any columns added before that point are kept.
        db.setTransactionSuccessful();
        db.endTransaction();
        logDebug("updatePrivaTraAccountTable end");
    }

    /**
     * Worked example: oldVersion 80 creates the full table; 85 only adds missing columns; 86 or
     * higher does nothing here.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        logDebug("updatePrivaTraAccountTable");
        // Older databases have no table yet; newer ones only lack some columns
        if (oldVersion < 85) {
            createTable(db);
        } else if (oldVersion < 86) {
            addMissingColumns(db);
        }
    }

    /**
     * The statement already lists every column that addMissingColumns can add, so a freshly
     * created table needs no later ALTER; it declares no primary key, so duplicate refId rows are
     * allowed.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE t_privatra_account_info(" + USER_ID + " TEXT," + REF_ID + " TEXT," + STATUS + " TEXT," + DISPLAY_NAME + " TEXT," + BANK_ICON_URL + " TEXT," + CARD_ALIAS + " TEXT," + PRODUCT_ID + " TEXT);";
    }
}
