/*
 * Defines a transaction-list table and migrates it between database versions. createTable builds
 * the current schema, and onUpgrade runs version steps in order: a drop and rebuild for databases
 * older than 60, then a column check for those older than 96. Column names appear both as
 * constants and as literals inside the CREATE statement, and the two must be kept in step.
 */
package com.huawei.nfc.carrera.storage.db.tableinfo;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.storage.db.NFCDBHelper;
import com.huawei.wallet.commonbase.log.LogC;

public class UMPSTransactionInfoTable {
    /**
     * The path segment equals TABLE_NAME, so a provider can map this URI to the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataModel.packageName + "/t_umpstransaction_list");

    public static final String DISCOUNT = "discount";

    public static final String MERCHANT_NAME = "merchantName";

    public static final String ORIGINAL_AMOUNT = "originalAmount";

    public static final String REF_ID = "refID";

    public static final String RESERVED_INFO = "reserved_info";

    public static final String TABLE_NAME = "t_umpstransaction_list";

    public static final String TAG = "UMPSTransactionInfoTable";

    public static final String TRANSMISSION_DATE = "transmissionDate";

    public static final String TRANS_CODE = "transCode";

    public static final String TRANS_CODE_CONV = "transCodeConv";

    public static final String TRANS_FLAG = "transFlag";

    public static final String TRANS_TIP = "transTip";

    public static final String TRANS_TYPE = "trans_type";

    public static final String TRX_AMT = "trxAmt";

    public static final String TRX_CURRENCY = "trxCurrency";

    public static void createTable(SQLiteDatabase db) {
        logDebug("createUMPSTransactionInfoTable begin");
        // merchantName is the primary key, so a second row with the same merchant replaces or
        // conflicts with the first; transmissionDate is declared LONG, which SQLite stores with
        // numeric affinity, while the other columns are TEXT.
        db.execSQL("CREATE TABLE t_umpstransaction_list(merchantName TEXT PRIMARY KEY,refID TEXT,originalAmount TEXT,trxAmt TEXT,discount TEXT,trxCurrency TEXT,transCodeConv TEXT,transCode TEXT,transTip TEXT,transFlag TEXT,transmissionDate LONG,trans_type TEXT,reserved_info TEXT);");
        logDebug("createUMPSTransactionInfoTable end");
    }

    public static void logDebug(String message) {
        LogC.info(TAG, "update for UMPSTransactionInfoTable " + message);
    }

    /**
     * Dropping before creating throws away every stored transaction, and it lets the unconditional
     * CREATE TABLE succeed even when the table already exists.
     */
    public static void upgradeToVersion60(SQLiteDatabase db) {
        logDebug("upgradeDBToVer60");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_umpstransaction_list");
            createTable(db);
        } catch (SQLException e) {
            logDebug("upgradeDBToVer60 SQLException");
        }
        // Reached even after the catch, so the transaction commits whatever the DDL did before a
        // failure.
        db.setTransactionSuccessful();
        db.endTransaction();
        logDebug("upgradeDBToVer60 end");
    }

    /**
     * Adds trans_type only when absent; a table rebuilt by upgradeToVersion60 already has it from
     * createTable, so the ALTER is skipped there.
     */
    public static void upgradeToVersion96(SQLiteDatabase db) {
        logDebug("updateDBToVer96");
        db.beginTransaction();
        try {
            if (!NFCDBHelper.columnExists(db, TABLE_NAME, "trans_type")) {
                db.execSQL("alter table t_umpstransaction_list add trans_type TEXT");
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer96 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        logDebug("updateDBToVer96 end");
    }

    /**
     * The checks are separate ifs, not else-if: oldVersion 50 runs both steps, where the second
     * finds trans_type already present; 70 runs only the version 96 step; 96 or higher runs
     * neither.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 60) {
            upgradeToVersion60(db);
        }
        if (oldVersion < 96) {
            upgradeToVersion96(db);
        }
    }
}
