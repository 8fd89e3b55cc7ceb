/*
 * Creates and migrates the local SQLite database behind three tables: bind_card_list for bound
 * cards, transfer_contact_list for transfer contacts and petalpay_card_list. onCreate builds all
 * three tables when the file is new. onUpgrade passes the stored version to upgradeDbFromVersion,
 * which runs the needed steps from oldest to newest. Each upgrade step drops and recreates its
 * tables inside a transaction, so their cached rows are discarded rather than migrated, and
 * transfer_contact_list is never touched by an upgrade.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class PaychangeDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "PaychangeDbHelper";

    public static final String DB_NAME = "wallet_paychange.db";

    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file and calls
     * onUpgrade, passing the stored value as oldVersion, when the file is older.
     */
    public static final int DB_VERSION = 5;

    public PaychangeDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public final void createBindCardTable(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, "createBindCardTable start", false);
        // The primary key makes bindId unique and non-null within the table, and every other
        // column is plain TEXT, including the numeric limits.
        String createCardListStr = "CREATE TABLE bind_card_list(bindId  TEXT PRIMARY KEY NOT NULL,issuerId TEXT,issuerName TEXT,iconUrl TEXT,cardType TEXT,lastDigits TEXT,rechargeLimit TEXT,withdrawalLimit TEXT,rechargeDayLimit TEXT,withdrawalDayLimit TEXT,mainColor TEXT,issuer_app_pkg TEXT,issuer_app_appId TEXT,apk_name TEXT,rechargeLimitNew TEXT,rechargeDayLimitNew TEXT,isSign TEXT,cardNo TEXT,bankId TEXT)";
        LogPayChange.logInfo(TAG, "The create str is " + createCardListStr, false);
        db.execSQL(createCardListStr);
    }

    public final void createContactTable(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, "createContactTable start", false);
        // userName is the primary key, so each contact name can appear at most once.
        String createCardListStr = "CREATE TABLE transfer_contact_list(userName  TEXT PRIMARY KEY NOT NULL,userIcon TEXT,phoneNumber TEXT)";
        LogPayChange.logInfo(TAG, "The create str is " + createCardListStr, false);
        db.execSQL(createCardListStr);
    }

    public final void createPetalPayCardTable(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, "createPetalPayCardTable start", false);
        // Unlike bind_card_list this table has no primary key, so identical rows are allowed. Its
        // column names must match the ones ToBeBindCardsOperator.buildCardList looks up, because
        // getColumnIndex returns -1 for a name that is absent.
        String petalPayCardStr = "CREATE TABLE petalpay_card_list(issuerId TEXT,issuerName TEXT,iconUrl TEXT,cardType TEXT,lastDigits TEXT,rechargeLimit TEXT,withdrawalLimit TEXT,rechargeDayLimit TEXT,withdrawalDayLimit TEXT,mainColor TEXT,cardNo TEXT,mobileNo TEXT,bankId TEXT)";
        LogPayChange.logInfo(TAG, "The create str is " + petalPayCardStr, false);
        db.execSQL(petalPayCardStr);
    }

    /**
     * The checks are separate ifs, so the steps add up. An old version of 1 runs
     * upgradeToVersion2, upgradeToVersion3 and upgradeToVersion4 in that order, an old version of
     * 3 or 4 runs only upgradeToVersion4, and 5 or above runs nothing.
     */
    public final void upgradeDbFromVersion(int oldVersion, SQLiteDatabase db) {
        if (oldVersion < 2) {
            upgradeToVersion2(db);
        }
        if (oldVersion < 3) {
            upgradeToVersion3(db);
        }
        if (oldVersion < 5) {
            upgradeToVersion4(db);
        }
    }

    public final void upgradeToVersion2(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, " upgradeDBToVer2", false);
        // The drop and the recreate run in one transaction, which endTransaction commits once
        // setTransactionSuccessful has been called.
        db.beginTransaction();
        try {
            // 删除旧的卡表
            db.execSQL("DROP TABLE IF EXISTS bind_card_list");
            LogPayChange.logWarn(TAG, " upgradeDBToVer2 --step1", false);

            // 新建表
            createBindCardTable(db);

            LogPayChange.logWarn(TAG, " upgradeDBToVer2 --step2", false);
        } catch (SQLException e) {
            LogPayChange.logDebug(TAG, " upgradeDBToVer2 SQLException", false);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogPayChange.logWarn(TAG, " upgradeDBToVer2 end", false);
    }

    public final void upgradeToVersion3(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, " upgradeDBToVer3", false);
        db.beginTransaction();
        try {
            // 删除旧的表
            db.execSQL("DROP TABLE IF EXISTS petalpay_card_list");
            LogPayChange.logWarn(TAG, " upgradeDBToVer3 --step1", false);

            // 新建表
            createPetalPayCardTable(db);

            LogPayChange.logWarn(TAG, " upgradeDBToVer3 --step2", false);
        } catch (SQLException e) {
            LogPayChange.logDebug(TAG, " upgradeDBToVer3 SQLException", false);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogPayChange.logWarn(TAG, " upgradeDBToVer3 end", false);
    }

    /**
     * Rebuilds both card tables and is the step taken for any stored version below 5. Because of
     * that, it yields the current schema of both tables even after upgradeToVersion3 has already
     * rebuilt petalpay_card_list.
     */
    public final void upgradeToVersion4(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, " upgradeDBToVer4 start", false);
        db.beginTransaction();
        try {
            // 删除旧的表
            db.execSQL("DROP TABLE IF EXISTS petalpay_card_list");
            LogPayChange.logWarn(TAG, " upgradeDBToVer4--step1", false);

            // 新建表
            createPetalPayCardTable(db);

            LogPayChange.logWarn(TAG, " upgradeDBToVer4--step2", false);

            // 删除旧的卡表
            db.execSQL("DROP TABLE IF EXISTS bind_card_list");
            LogPayChange.logWarn(TAG, " upgradeDBToVer4--step3", false);

            // 新建表
            createBindCardTable(db);

            LogPayChange.logWarn(TAG, " upgradeDBToVer4 --step4", false);
        } catch (SQLException e) {
            LogPayChange.logDebug(TAG, " upgradeDBToVer4 SQLException", false);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogPayChange.logWarn(TAG, " upgradeDBToVer4 end", false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogPayChange.logWarn(TAG, "create db", false);
        try {
            createBindCardTable(db);
            createContactTable(db);
            createPetalPayCardTable(db);
        } catch (SQLException e) {
            LogPayChange.logDebug(TAG, "db create exception", false);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogPayChange.logWarn(TAG, "upgrade db", false);
        upgradeDbFromVersion(oldVersion, db);
    }
}
