/*
 * Creates and migrates the SQLite database wallet_nfc.db through Android's SQLiteOpenHelper
 * callbacks, and callers share one lazily built instance of the helper. A new file runs onCreate,
 * which builds the tables through the create* methods in a fixed order and counts finished creates
 * in createStep so that a failure report can name the step that threw. An existing file older than
 * DB_VERSION runs onUpgrade, which calls upgradeStage1 to upgradeStage6 in turn. In those stages
 * each step is guarded by oldDBVersion < N and either drops and recreates a table or adds columns
 * that columnExists and tableExists do not find. The upgrade steps reuse the same create methods,
 * so a rebuilt table gets the newest column list. A file newer than DB_VERSION makes onDowngrade
 * throw, and getWritableDatabase then deletes the file and opens it again.
 */
package com.huawei.nfc.carrera.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.tableinfo.BancomatCardArtTableInfo;
import com.huawei.nfc.carrera.storage.db.tableinfo.PrivaTraAccountTableInfo;
import com.huawei.nfc.carrera.storage.db.tableinfo.UMPSTransactionInfoTable;
import com.huawei.nfc.carrera.util.DBUpdateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.feedback.AppContext;

import java.io.File;
import java.util.HashMap;

/**
 * SQLiteOpenHelper opens the file lazily on the first getWritableDatabase or getReadableDatabase
 * call and compares the stored user_version with DB_VERSION. It then runs onCreate, onUpgrade or
 * onDowngrade inside a transaction it opens itself, so every beginTransaction call in the methods
 * below is nested inside that outer transaction.
 */
public class NFCDBHelper extends SQLiteOpenHelper {
    /**
     * The super constructor and getDatabasePath both use this name, so the file that
     * getWritableDatabase deletes after a downgrade is the same file the helper opens.
     */
    public static final String DB_NAME = "wallet_nfc.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. The last guard in
     * upgradeStage6 is oldDBVersion < 124, which matches this value. A new migration needs a guard
     * of oldDBVersion < 125 and this value raised to 125; without the raise, files already at 124
     * never reach the new step.
     */
    public static final int DB_VERSION = 124;
    /**
     * Within this class the lock is used only around the creation in getInstance. It does not
     * serialize any database work.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * volatile makes a fully constructed helper visible to threads that read it in the unlocked
     * first check of getInstance, which double-checked locking depends on.
     */
    public static volatile NFCDBHelper instance;

    public static final String TAG = "NFCDBHelper";
    /**
     * Resolved once in the constructor. getWritableDatabase deletes this file when opening fails
     * with SQLiteDowngradeFailedException.
     */
    public final File dbFile;
    /**
     * Instance field that holds the number of finished create calls during onCreate.
     * printCreateDbErrorMsg reports its value as currentStep, and it keeps its last value after
     * onCreate returns.
     */
    public int createStep = 0;
    /**
     * One map is reused for every error report. printCreateDbErrorMsg and the catch in onUpgrade
     * each clear it first, then fill in reason plus either currentStep or oldVersion and
     * newVersion.
     */
    public HashMap<String, String> errorParams = new HashMap<>();

    public NFCDBHelper(Context context) {
        // A null CursorFactory selects the default cursor. The super constructor only records the
        // name and version; the file is opened later, on the first database request.
        super(context, DB_NAME, null, DB_VERSION);
        dbFile = context.getDatabasePath(DB_NAME);
    }

    /**
     * Returns the single instance.
     *
     * @param context context used on first creation
     * @return the helper instance
     */
    public static NFCDBHelper getInstance(Context context) {
        // First check, made without the lock. Once instance is set, calls return it at once and
        // never enter the synchronized block.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                // Second check, made under the lock. If two threads both saw null, only one helper
                // is built, and the other thread returns that same instance.
                if (instance == null) {
                    // Only the first caller's context reaches the constructor. Contexts passed in
                    // later calls are ignored, because the helper already exists.
                    instance = new NFCDBHelper(context);
                }
            }
        }
        return instance;

    }

    /**
     * Checks whether the create statement of a table mentions a column.
     *
     * @param db database
     * @param tableName table name
     * @param columnName column name
     * @return boolean
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // Looks up the sqlite_master row named tableName whose stored CREATE statement
            // contains columnName anywhere in its text. SQLite rewrites that stored text on ALTER
            // TABLE ADD, so columns added later are found as well. LIKE compares ASCII letters
            // without regard to case and treats '_' as any single character, so this is a text
            // match rather than a parse of the column list. Example: report_status_info built by
            // createReportStatusInfosTable contains 'extra INTEGER', so checking for "extra"
            // returns true and upgradeDBToVer17 skips its ALTER.
            cursor = db.query("sqlite_master", null, "name = ? AND sql LIKE ?",
                new String[] {tableName, "%" + columnName + "%"}, null, null, null);
            // A missing table and a create statement without the name both return zero rows, and
            // both give false.
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogC.info(TAG, "DB does not contain file : " + columnName);
        } finally {
            // The finally block closes the cursor on every path, including the early return of
            // true inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * SQLiteOpenHelper calls this only for a file that has no version yet, inside its own
     * transaction. onUpgrade does not call it. After a downgrade, getWritableDatabase deletes the
     * file, and the next open reaches this method again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // createStep counts completed creates across onCreate, createInitialTables and
        // createRemainingTables and is never reset in between, so it is one running index. It is
        // 16 after PrivaTraAccountTableInfo, 25 after createInitialTables and 59 when every create
        // succeeds. A reported currentStep of 3 means the first three creates worked and
        // createCardOrderTable, the fourth, threw. Inserting a create anywhere shifts the meaning
        // of every later value.
        createStep = 0;
        // One try covers these sixteen creates. The first SQLException skips the rest of this
        // method, including createInitialTables and createRemainingTables, and leaves createStep
        // at the index of the call that failed.
        try {
            // This runs on a file without tables, so these plain CREATE TABLE statements, which
            // throw when the table already exists, are expected to succeed here.
            createCardProductInfosTable(db);
            createStep++;
            createIssuerInfosTable(db);
            createStep++;
            createReportStatusInfosTable(db);
            createStep++;
            createCardOrderTable(db);
            createStep++;
            createRfConfInfoTable(db);
            createStep++;
            createCreditCardBankInfoTable(db);
            createStep++;
            createLoanListTable(db);
            createStep++;
            createHiEventTable(db);
            createStep++;
            createQuickPayCardInfoTable(db);
            createStep++;
            createHwPayMallListTable(db);
            createStep++;
            createBankCardInfoTable(db);
            createStep++;
            createEuropeBankAccountTable(db);
            createStep++;
            createEuropeBankTokenTable(db);
            createStep++;
            createZapperTransactionInfoTable(db);
            createStep++;
            createEuropeBankBalanceTable(db);
            createStep++;
            PrivaTraAccountTableInfo.createTable(db);
            createStep++;
            // Each of these two methods catches and reports its own SQLException. A failure inside
            // createInitialTables therefore does not stop createRemainingTables from running, and
            // that method keeps counting from wherever createStep stopped.
            createInitialTables(db);
            createRemainingTables(db);
        } catch (SQLException sqle) {
            // The exception ends here, so onCreate returns normally and SQLiteOpenHelper records
            // DB_VERSION for the file. Tables that were not created by then are not retried by
            // onCreate on later opens.
            printCreateDbErrorMsg(sqle);
        }
    }

    /**
     * The exception argument is not read. The report carries only the reason text and the value of
     * createStep at the moment of the failure.
     */
    public final void printCreateDbErrorMsg(SQLException se) {
        // Clearing first removes any oldVersion and newVersion keys that an earlier onUpgrade
        // report left on the shared map.
        errorParams.clear();
        errorParams.put("reason", "printCreateDbErrorMsg SQLException");
        errorParams.put("currentStep", String.valueOf(createStep));
        LogC.logWithMetadata(TAG, 907125869, errorParams,
            "NFCDB wallet_nfc db create failed.", false, false);
    }

    /**
     * Runs creates 17 to 25 of the createStep count. Example: it enters with 16. If
     * createBusCardGroupTable throws, the three creates before it have raised createStep to 19,
     * and 19 is the value printCreateDbErrorMsg sends.
     */
    public final void createInitialTables(SQLiteDatabase db) {
        try {
            // The China transaction table is the only create in this method that uses IF NOT
            // EXISTS, so it does not throw even when the table is already present.
            createChinaTransactionInfoTable(db);
            createStep++;
            createBusCardDetailTable(db);
            createStep++;
            createBusCardStationInfoTable(db);
            createStep++;
            createBusCardGroupTable(db);
            createStep++;
            createBusCardFaceTable(db);
            createStep++;
            createBusCardFaceBindingTable(db);
            createStep++;
            createRecommandIssuerTable(db);
            createStep++;
            createRideCodeTable(db);
            createStep++;
            createChinaGoCardTable(db);
            createStep++;
        } catch (SQLException sqle) {
            printCreateDbErrorMsg(sqle);
        }
    }

    /**
     * Runs creates 26 to 59. Example: it enters with 25. UMPSTransactionInfoTable.createTable is
     * the eighth call here, so a failure in it is reported as currentStep 32.
     */
    public final void createRemainingTables(SQLiteDatabase db) {
        try {
            createBusCardOperateFailTable(db);
            createStep++;
            createTrafficCardListTable(db);
            createStep++;
            createBusCardFunctionConfigTable(db);
            createStep++;
            createBusCardIssuerExtraTable(db);
            createStep++;
            createSwipeInfoTable(db);
            createStep++;
            createUsageRecordTable(db);
            createStep++;
            createTrafficRechargeFailTable(db);
            createStep++;
            UMPSTransactionInfoTable.createTable(db);
            createStep++;
            BancomatCardArtTableInfo.createTable(db);
            createStep++;
            createHciRecordsTable(db);
            createStep++;
            createSwipeCardRecordsTable(db);
            createStep++;
            createThirdAppInfoTable(db);
            createStep++;
            createMultiLangContentTable(db);
            createStep++;
            createBusCardFaceCardNOBindTable(db);
            createStep++;
            createBusCardFaceAlbumTable(db);
            createStep++;
            // nfc_read_buscard_info through t_trans_bus_code_qr_info below are also created by
            // upgrade steps. Any column change has to go into both the create method and a new
            // guarded step.
            createNfcReadBusCardInfoTable(db);
            createStep++;
            createPhysicalCardConfigTable(db);
            createStep++;
            createMetroStationInfoTable(db);
            createStep++;
            createReceiveCodeTable(db);
            createStep++;
            createReceiveCodeRecordsTable(db);
            createStep++;
            createRideQrCodeTable(db);
            createStep++;
            createCardServiceTemplateTable(db);
            createStep++;
            createNolTicketInfoTable(db);
            createStep++;
            createCombinationBankCardInfo(db);
            createStep++;
            createNfcPassCardInfoTable(db);
            createStep++;
            createSwipeAnimationCfgTable(db);
            createStep++;
            createSwipeActivityCodeTable(db);
            createStep++;
            createBancomatTransactionInfoTable(db);
            createStep++;
            createTransactionInfoTable(db);
            createStep++;
            createProductMetaDataTable(db);
            createStep++;
            createBackgroundCloneResultTable(db);
            createStep++;
            createFusionSearchTable(db);
            createStep++;
            createThirdAppInterceptRecordTable(db);
            createStep++;
            createCollectedPersonalInfoTable(db);
            createStep++;
        } catch (SQLException sqle) {
            printCreateDbErrorMsg(sqle);
        }
    }

    /**
     * Steps for files older than version 31. Each guard is strict, so a file at version N skips
     * the step tagged N. A file at 16 starts at upgradeDBToVer17, while a file at 15 runs every
     * step here in the order written.
     */
    public final void upgradeStage1(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 16) {
            // Creates card_product_info and then drops user_card_info. No rows are copied between
            // the two tables, so the data in user_card_info is discarded.
            upgradeUserCardInfoTable(db);
        }

        if (oldDBVersion < 17) {
            upgradeDBToVer17(db);
        }

        if (oldDBVersion < 18) {
            upgradeCardOrderTable(db);
        }

        if (oldDBVersion < 19) {
            addReportStatusColumns(db);
        }

        // For a file at 19, issuer_info is dropped and rebuilt six times in one upgrade: here and
        // under guards 26, 36, 44, 48 and 65. The column steps for 22, 62 and 84 then find their
        // columns already in the create statement.
        if (oldDBVersion < 20) {
            recreateIssuerInfoTable(db);
        }

        if (oldDBVersion < 21) {
            addReportStatusIssuerColumns(db);
        }

        if (oldDBVersion < 22) {
            addIssuerSnColumn(db);
        }

        if (oldDBVersion < 23) {
            upgradeCardProductFontColumn(db);
        }

        if (oldDBVersion < 24) {
            upgradeDBToVer24(db);
        }

        if (oldDBVersion < 25) {
            upgradeDBToVer25(db);
        }

        if (oldDBVersion < 26) {
            upgradeDBToVer26(db);
        }

        if (oldDBVersion < 27) {
            addReportStatusSourceColumn(db);
        }

        // Both calls run under the same guard. t_ws_quickpaycard, t_loan_list and t_server_event
        // are dropped and rebuilt, and their rows are lost.
        if (oldDBVersion < 31) {
            upgradeDB4QuickPayToVer31(db);
            upgradeDB4LonAndEventToVer31(db);
        }
    }

    /**
     * Steps for files older than version 44. Versions 38, 39 and 42 have no guard of their own, so
     * a file at 38 or 39 starts at upgradeDBCardInfoVer40.
     */
    public final void upgradeStage2(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 32) {
            upgradeDBToVer32(db);
        }

        if (oldDBVersion < 33) {
            upgradeDBToVer33(db);
        }

        if (oldDBVersion < 34) {
            upgradeDBToVer34(db);
        }

        if (oldDBVersion < 35) {
            upgradeDBToVer35(db);
        }
        if (oldDBVersion < 36) {
            upgradeDBCardInfoVer36(db);
        }
        if (oldDBVersion < 37) {
            upgradeDBLoanListToVer37(db);
        }

        // t_nfc_issuerinfo is dropped, and createBusCardDetailTable rebuilds it empty.
        if (oldDBVersion < 40) {
            upgradeDBCardInfoVer40(db);
        }
        if (oldDBVersion < 41) {
            upgradeDBBuscardStationInfoVer41(db);
        }

        if (oldDBVersion < 43) {
            upgradeDBToVer43(db);
        }

        if (oldDBVersion < 44) {
            upgradeDBToVer44(db);
        }
    }

    /**
     * Steps for files older than version 61. The guard oldDBVersion < 55 calls upgradeDBToVer53;
     * the guard, not the method name, decides which files get a step.
     */
    public final void upgradeStage3(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 46) {
            // Both methods run for files older than 46. They rebuild card_product_info and
            // t_nfc_group_config, each inside its own nested transaction.
            upgradeDBToVer46(db);
            upgradeDBGroupTable46(db);
        }

        if (oldDBVersion < 47) {
            upgradeDBToVer47(db);
        }
        if (oldDBVersion < 48) {
            upgradeDBToVer48(db);
        }
        if (oldDBVersion < 49) {
            upgradeDBToVer49(db);
        }
        // upgradeDBToVer51 also calls upgradeCardProductInfoTable, which opens one more nested
        // transaction to rebuild card_product_info.
        if (oldDBVersion < 51) {
            upgradeDBToVer51(db);
        }
        if (oldDBVersion < 54) {
            upgradeDBToVer54(db);
        }
        // Guard 55 runs upgradeDBToVer53, which rebuilds t_trans_function_config,
        // t_trans_card_list and t_trans_operation_fail.
        if (oldDBVersion < 55) {
            upgradeDBToVer53(db);
        }
        if (oldDBVersion < 56) {
            upgradeDBToVer56(db);
        }
        if (oldDBVersion < 57) {
            upgradeDBToVer57(db);
        }
        if (oldDBVersion < 58) {
            upgradeDBToVer58(db);
        }
        if (oldDBVersion < 61) {
            upgradeDBToVer61(db);
        }
    }

    /**
     * Steps for files older than version 78. updateRidingTable is called under guards 74 and 75
     * here, again in upgradeStage5, and inside updateDBToVer86. A file at 70 therefore rebuilds
     * the ride code tables five times in one upgrade: under 74, 75, 83, 86 and 89.
     */
    public final void upgradeStage4(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 62) {
            upgradeDBToVer62(db);
        }

        if (oldDBVersion < 63) {
            upgradeDBToVer63(db);
        }

        if (oldDBVersion < 64) {
            upgradeDBToVer64(db);
        }

        if (oldDBVersion < 65) {
            upgradeDBToVer65(db);
        }

        if (oldDBVersion < 66) {
            upgradeDBToVer66(db);
        }

        if (oldDBVersion < 67) {
            upgradeDBToVer67(db);
        }

        if (oldDBVersion < 68) {
            upgradeDBToVer68(db);
        }

        // Guard 70 calls upgradeDBToVer69, which creates third_app_info.
        if (oldDBVersion < 70) {
            upgradeDBToVer69(db);
        }

        if (oldDBVersion < 72) {
            upgradeDBToVer72(db);
        }

        if (oldDBVersion < 73) {
            upgradeDBToVer73(db);
        }
        if (oldDBVersion < 74) {
            // dropAndCreateBankCardTable discards the ta_card_info table and the rows of
            // bank_card_info, and recreates bank_card_info with the current columns.
            // updateRidingTable follows under the same guard.
            dropAndCreateBankCardTable(oldDBVersion, db);
            updateRidingTable(db);
        }
        if (oldDBVersion < 75) {
            updateRidingTable(db);
        }

        // Guard 76 calls updateDBToVer75.
        if (oldDBVersion < 76) {
            updateDBToVer75(db);
        }

        if (oldDBVersion < 78) {
            updateDBToVer78(db);
        }
    }

    /**
     * Steps for files older than version 90. Guard 80 calls updateDBToVer77, and guard 88 calls
     * updateDBToVer83 a second time, so a file at 82 rebuilds t_metro_station_info twice.
     */
    public final void upgradeStage5(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 79) {
            updateDBToVer79(db);
        }
        if (oldDBVersion < 80) {
            updateDBToVer77(db);
        }
        if (oldDBVersion < 81) {
            updateDBToVer81(db);
        }
        if (oldDBVersion < 82) {
            updateDBToVer82(db);
        }
        // The updateRidingTable call here rebuilds t_trans_buscode_info and
        // t_trans_bus_code_qr_info empty once more.
        if (oldDBVersion < 83) {
            updateDBToVer83(db);
            updateRidingTable(db);
        }
        if (oldDBVersion < 84) {
            updateDBToVer84(db);
        }
        if (oldDBVersion < 85) {
            updateDBToVer85(db);
        }
        if (oldDBVersion < 86) {
            updateDBToVer86(db);
        }
        if (oldDBVersion < 87) {
            upgradeDBToVer87(db);
        }
        if (oldDBVersion < 88) {
            updateDBToVer83(db);
        }
        if (oldDBVersion < 89) {
            updateDBToVer89(db);
            updateRidingTable(db);
        }
        // Under guard 90, rebuildCardFaceResourceTable copies the t_trans_cardFace_resource rows
        // into the rebuilt table instead of dropping them.
        if (oldDBVersion < 90) {
            rebuildCardFaceResourceTable(db);
        }
    }

    /**
     * Steps for files older than version 124, followed by two unguarded calls that take
     * oldDBVersion as an argument.
     */
    public final void upgradeStage6(int oldDBVersion, SQLiteDatabase db) {
        if (oldDBVersion < 91) {
            upgradeDB4QuickPayToVer91(db);
        }

        if (oldDBVersion < 92) {
            upDateDBToVer92(db);
        }

        if (oldDBVersion < 93) {
            updateDBToVer93(db);
        }

        if (oldDBVersion < 94) {
            updateDBToVer94(db);
        }

        if (oldDBVersion < 95) {
            updateDBToVer95(db);
        }

        if (oldDBVersion < 98) {
            updateDBToVer98(db);
        }

        if (oldDBVersion < 99) {
            updateCardServiceTemplateVer99(db);
        }

        if (oldDBVersion < 100) {
            updateDBToVer100(db);
        }

        if (oldDBVersion < 101) {
            updateDBToVer101(db);
        }
        if (oldDBVersion < 102) {
            updateDBToVer102(db);
        }

        if (oldDBVersion < 103) {
            updateDBToVer103(db);
        }

        if (oldDBVersion < 105) {
            updateDBToVer105(db);
        }

        if(oldDBVersion < 106) {
            updateDBToVer106(db);
        }

        if(oldDBVersion < 107) {
            updateDBToVer107(db);
        }

        if(oldDBVersion < 108){
            updateDBToVer108(db);
        }

        if(oldDBVersion < 109) {
            updateDBToVer109(db);
        }

        // Guard 110 calls updateSwipeAnimationTables, which also drops t_trans_buscode_info, so
        // the ride code rows are lost here too.
        if(oldDBVersion < 110) {
            updateSwipeAnimationTables(db);
        }

        if(oldDBVersion < 111) {
            updateDBToVer111(db);
        }

        if(oldDBVersion < 112) {
            updateDBToVer112(db);
        }

        if(oldDBVersion < 113) {
            updateDBToVer113(db);
        }

        if(oldDBVersion < 114) {
            updateDBToVer114(db);
        }

        // The same guard and call appear twice. For a file at 113, the first pass adds hasReported
        // through addColumn, and the second pass finds it with columnExists and alters nothing. If
        // the first pass built the table fresh, the column is already in its create statement.
        if(oldDBVersion < 114) {
            updateDBToVer114(db);
        }

        if (oldDBVersion < 115) {
            updateDBToVer115(db);
        }

        if (oldDBVersion < 116) {
            updateDBToVer116(db);
        }

        if (oldDBVersion < 117) {
            updateDBToVer117(db);
        }

        if (oldDBVersion < 118) {
            updateDBToVer118(db);
        }

        if (oldDBVersion < 119) {
            updateDBToVer119(db);
        }
        if (oldDBVersion < 120) {
            updateDBToVer120(db);
        }
        if (oldDBVersion < 121) {
            updateDBToVer121(db);
        }

        if (oldDBVersion < 122) {
            updateDBToVer122(db);
        }
        if (oldDBVersion < 123) {
            updateDBToVer123(db);
        }
        if (oldDBVersion < 124) {
            updateDBToVer124(db);
        }

        // These two calls run on every upgrade, whatever the old version, after all guarded steps
        // in the six stages.
        PrivaTraAccountTableInfo.onUpgrade(db, oldDBVersion);
        UMPSTransactionInfoTable.onUpgrade(db, oldDBVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldDBVersion, final int newDBVersion) {
        // newDBVersion is used only in the failure report. The steps compare oldDBVersion alone
        // against their guards.
        try {
            LogC.debug(TAG, "NFCDBHelper onUpgrade.");
            // The flag is set before the first stage runs, and nothing in this class sets it back.
            DBUpdateUtil.setDbUpdateStatus(true);

            // The stages run in this fixed order, so a step in a later stage sees the tables as
            // earlier stages left them. Moving a step across stages changes which create statement
            // its column checks read.
            upgradeStage1(oldDBVersion, db);
            upgradeStage2(oldDBVersion, db);
            upgradeStage3(oldDBVersion, db);
            upgradeStage4(oldDBVersion, db);
            upgradeStage5(oldDBVersion, db);
            upgradeStage6(oldDBVersion, db);

        } catch (SQLException sqle) {
            // Clearing first removes a currentStep key left by a create report on the shared map.
            errorParams.clear();
            errorParams.put("reason", "onUpgrade SQLException");
            errorParams.put("oldVersion", String.valueOf(oldDBVersion));
            errorParams.put("newVersion", String.valueOf(newDBVersion));

            LogC.logWithMetadata(TAG, 907125870, errorParams,
                "NFCDB wallet_nfc db upgrade failed.", false, false);
        }
    }

    public final void createBankCardInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createBankCardInfoTable begin");
        // Builds bank_card_info with one row per aid, the primary key. The column list already
        // holds zapperCardAlias, zapperCardSafeCode, idvMethodList, isInAppCard and isUpdateToken,
        // so addZapperColumns, addBancomatColumn and addBankCardColumns add nothing to a table
        // built here.
        db.execSQL("CREATE TABLE bank_card_info(aid TEXT PRIMARY KEY,product_id TEXT,card_group_type INTEGER,"
            + "dpan_digest TEXT,dpan_four TEXT,fpan_digest TEXT,fpan_four TEXT,is_default_card TEXT,"
            + "card_type INTEGER,card_status INTEGER,issuer_id TEXT,status_update_time LONG,is_new_applet TEXT,"
            + "provisionedTokenID TEXT,termsAndConditionsID TEXT,tsp INTEGER,metaDataModTime LONG,"
            + "cardCategory TEXT,appletVersion TEXT,hceSdkTokenId TEXT,idvMethodList TEXT,zapperCardAlias TEXT,"
            + "zapperCardSafeCode TEXT,isInAppCard INTEGER,isUpdateToken INTEGER,isOpenQrCode INTEGER);");
        LogC.debug(TAG, "createBankCardInfoTable end");
    }

    /**
     * create the bus card face resource table
     *
     * @param db SQLiteDatabase
     */
    public final void createBusCardFaceTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createBusCardFaceTable begin");
        // Card face records are keyed by an AUTOINCREMENT cardFaceId, which SQLite does not hand
        // out twice, even after deletes. The list is the newest one: after a rebuild, the column
        // steps for versions 77, 84, 105, 111, 116 and 123 find their columns here. LONG columns
        // get NUMERIC affinity under SQLite's type-name rules.
        db.execSQL("CREATE TABLE t_trans_cardFace_resource (" + "cardFaceId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "cardFaceSeq INTEGER," + "cardFaseStatus INTEGER," + "cardFaceGroup INTEGER,"
            + "cardFaceType INTEGER," + "cardFaceLittleUrl TEXT," + "cardFaceUrl TEXT,"
            + "subCardFaceLittleUrl TEXT," + "subCardFaceUrl TEXT," + "cardFaceProductId TEXT,"
            + "cardFaceProductIdName TEXT," + "cardFacePrice INTEGER," + "createDate LONG," + "beginDate LONG,"
            + "endDate LONG," + "cardFaceSign TEXT," + "cardFaceName TEXT," + "cardFaceDesc TEXT,"
            + "cardFaceIntroduce TEXT," + "lastModified LONG," + "logoColor INTEGER," + "excludeProductid TEXT,"
            + "cardProvider TEXT," + "groupProductId TEXT," + "author TEXT," + "deadLine LONG,"
            + "cardFaceImageId TEXT," + "card_face_category TEXT," + "card_face_material TEXT," + "card_face_callback_param TEXT," +
                    "card_face_jump_url TEXT," + "card_face_stock INTEGER," + "display_rule TEXT," + "apply_time LONG" + ");");
        // Called after every create of this table, whether from onCreate or from an upgrade
        // rebuild. Inside an upgrade the notification goes out while the surrounding transaction
        // is still open, before the change is committed.
        refreshRouter();
        LogC.info(TAG, "NFCDBHelper createBusCardFaceTable end");
    }

    public final void createBusCardFaceAlbumTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBusCardFaceAlbumTable start");
        // groupProductId is PRIMARY KEY NOT NULL, so a second row with the same id, or a row with
        // a null id, is rejected.
        db.execSQL(
            "CREATE TABLE t_trans_cardFace_album (" + "groupProductId TEXT PRIMARY KEY NOT NULL," + "value TEXT,"
                + "timeStamp LONG" + ");");
        LogC.info(TAG, "createBusCardFaceAlbumTable end");
    }

    public final void createBusCardFaceBindingTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBusCardFaceBindingTable start");
        // The binding table already carries mainService and upDateFlag, so updateDBToVer94 adds
        // nothing after a rebuild.
        db.execSQL("CREATE TABLE t_trans_cardFace_binding_resource (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "cardFaceId INTEGER," + "userId TEXT," + "cardFaceType INTEGER," + "status INTEGER,"
            + "cardFaceProductId TEXT," + "createDate LONG," + "beginDate LONG," + "endDate LONG,"
            + "lastModified LONG," + "appId TEXT," + "mainService TEXT," + "upDateFlag INTEGER" + ");");
        // Creating the binding table sends the same refreshRouter notification as the card face
        // table does.
        refreshRouter();
        LogC.info(TAG, "createBusCardFaceBindingTable end");
    }

    public final void createBusCardDetailTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createBusCardDetailTable begin");
        // t_nfc_issuerinfo has no primary key, so duplicate issuerid rows are allowed.
        // upgradeDBCardInfoVer40 empties it by dropping and recreating it.
        db.execSQL("CREATE TABLE t_nfc_issuerinfo(issuerid TEXT,name TEXT,componentType TEXT,pictureURL TEXT,"
            + "themePictureURL TEXT,functionName TEXT,componentFlag TEXT,componentSN TEXT,timestamp LONG,"
            + "advertisementid TEXT);");
        LogC.debug(TAG, "createBusCardDetailTable end");
    }

    public final void upgradeDBCardInfoVer40(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBCardInfoVer40");
        // Pattern shared by many rebuild steps below: drop, recreate, then mark the nested
        // transaction successful after the catch. A failure that is logged therefore does not roll
        // back the transaction SQLiteOpenHelper opened around onUpgrade, and statements that
        // succeeded before the failure stay.
        db.beginTransaction();
        try {
            LogC.info(TAG, "Begin to upgradeDBCardInfoVer40 step");
            db.execSQL("DROP TABLE IF EXISTS t_nfc_issuerinfo");
            createBusCardDetailTable(db);
            LogC.info(TAG, "End to upgradeDBCardInfoVer40 step");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBCardInfoVer40 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBCardInfoVer40 end");
    }

    public final void upgradeDBBuscardStationInfoVer41(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBBuscardStationInfoVer41");
        // Same pattern as upgradeDBCardInfoVer40, applied to t_station_info, whose rows are lost.
        db.beginTransaction();
        try {
            LogC.info(TAG, "Begin to upgradeDBBuscardStationInfoVer41 step");
            db.execSQL("DROP TABLE IF EXISTS t_station_info");
            createBusCardStationInfoTable(db);
            LogC.info(TAG, "End to upgradeDBBuscardStationInfoVer41 step");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBBuscardStationInfoVer41 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBBuscardStationInfoVer41 end");
    }

    public final void upgradeUserCardInfoTable(SQLiteDatabase db) {
        // There is no try here. A SQLException from either statement leaves this method before
        // setTransactionSuccessful and endTransaction run, and goes to the catch in onUpgrade.
        db.beginTransaction();
        createCardProductInfosTable(db);
        db.execSQL("DROP TABLE IF EXISTS user_card_info;");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void upgradeCardOrderTable(SQLiteDatabase db) {
        db.beginTransaction();
        // card_order_info is created without a prior drop. The call succeeds only where the table
        // is absent, and a throw here reaches the catch in onUpgrade.
        createCardOrderTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void createRecommandIssuerTable(SQLiteDatabase db) {
        LogC.info(TAG, "createRecommandIssuerTable begin");
        // hasLocalCard is already part of this create, so addColumn in updateDBToVer123 finds it
        // on tables built here.
        db.execSQL("CREATE TABLE t_trans_recommand_issuer (id INTEGER PRIMARY KEY AUTOINCREMENT,cityCode TEXT,"
            + "cityName TEXT,cityPinyinName TEXT,RecommendIssuer1 TEXT,RecommendIssuer2 TEXT,RecommendIssuer3 TEXT,"
            + "RecommendIssuer4 TEXT,RecommendIssuer5 TEXT,hasLocalCard INTEGER,lastModified LONG);");
        LogC.info(TAG, "createRecommandIssuerTable end");
    }

    public final void createRideCodeTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createRideCodeTable begin");
        // t_trans_buscode_info is dropped and rebuilt by updateRidingTable, upgradeDBToVer64,
        // upgradeDBToVer65 and updateSwipeAnimationTables. Its lastModified is TEXT, unlike the
        // LONG lastModified columns of the card face tables.
        db.execSQL("CREATE TABLE t_trans_buscode_info (id INTEGER PRIMARY KEY AUTOINCREMENT,cardId TEXT,"
            + "issuerId TEXT,cardName TEXT,pic TEXT,logo TEXT,description TEXT,opId TEXT,serviceScope TEXT,"
            + "serviceId TEXT,status INTEGER,serviceSwitch INTEGER,rideCodeType INTEGER,walletVersion TEXT,"
            + "honorWalletVersion TEXT,needRegister INTEGER,reserved1 TEXT,cityCode TEXT,cityName TEXT,"
            + "cityNamePinYin TEXT,lastModified TEXT);");
        LogC.info(TAG, "NFCDBHelper createRideCodeTable end");

    }

    public final void createChinaGoCardTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create createChinaGoCardTable table begin", false);
        // keyId is an AUTOINCREMENT alias for the rowid. updateDBToVer79 empties the table by
        // dropping and recreating it.
        db.execSQL("CREATE TABLE t_china_go_card_info(keyId INTEGER PRIMARY KEY AUTOINCREMENT,iconHash TEXT,"
            + "cardUrl TEXT,openingStatus TEXT,createTime LONG,updateTime LONG);");
        LogC.infoWithFlag(TAG, "create createChinaGoCardTable table end", false);
    }

    public final void createBusCardGroupTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBusCardGroupTable begin");
        // productGroupid is the NOT NULL primary key, so there is one row per group id. A second
        // plain insert with the same id fails under SQLite's default conflict rule.
        db.execSQL("CREATE TABLE t_nfc_group_config (productGroupid TEXT PRIMARY KEY NOT NULL,"
            + "productGroupName TEXT,productGroupDesc TEXT,productGroupType INTEGER,parentGroupid TEXT,"
            + "timestamp LONG,groupTag TEXT,sn LONG,url TEXT,subCardDescription TEXT);");
        LogC.info(TAG, "createBusCardGroupTable end");
    }

    public final void createHwPayMallListTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createHwPayMallListTable begin");
        // merId is the primary key. upgradeDBToVer33 and upgradeDBToVer35 each rebuild the table
        // empty.
        db.execSQL("CREATE TABLE t_hwpaymall_list(merId TEXT PRIMARY KEY NOT NULL,merName TEXT,merLogo TEXT,"
            + "displayIndex INTEGER,redirectType TEXT,redirectUrl TEXT,packageName TEXT,appHash TEXT,appName TEXT,"
            + "category TEXT,promotionDesc TEXT,clientVersion TEXT);");
        LogC.debug(TAG, "createHwPayMallListTable end");

    }

    public final void createHiEventTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createHiEventTable begin");
        // _id is AUTOINCREMENT, so each stored event gets its own increasing id.
        // upgradeDB4LonAndEventToVer31 rebuilds this table after t_loan_list.
        db.execSQL("CREATE TABLE t_server_event(_id INTEGER PRIMARY KEY AUTOINCREMENT,curTime TEXT,terminal TEXT,"
            + "clientVersion TEXT,event TEXT,clientId TEXT,commoninfo INTEGER,reserved_info TEXT);");
        LogC.debug(TAG, "createHiEventTable end");
    }

    public final void createQuickPayCardInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createQuickPayCardInfoTable begin");
        // bankid is an INTEGER PRIMARY KEY, so it is the rowid itself, and an insert without it
        // lets SQLite pick the next value. upgradeDB4QuickPayToVer31 and upgradeDB4QuickPayToVer91
        // rebuild the table.
        db.execSQL("CREATE TABLE t_ws_quickpaycard(bankid INTEGER PRIMARY KEY,companyType TEXT,name TEXT,"
            + "logo TEXT,brief TEXT,apphash_info TEXT,url TEXT,issuerId TEXT,flushProductId TEXT,productIds TEXT,"
            + "detailUrl TEXT,clientVersion INTEGER,order1 INTEGER,status TEXT,updateTime INTEGER,appname TEXT,"
            + "packageName TEXT,versioncode TEXT,reserved_info TEXT);");
        LogC.debug(TAG, "createQuickPayCardInfoTable end");
    }

    public final void createLoanListTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createLoanListTable begin");
        // companyId is the INTEGER PRIMARY KEY. t_loan_list is rebuilt empty under guards 31, 34,
        // 37, 43, 47, 54 and 56, so a file at 30 drops and recreates it seven times in one
        // upgrade.
        db.execSQL("CREATE TABLE t_loan_list(companyId INTEGER PRIMARY KEY,logo TEXT,name TEXT,url TEXT,"
            + "order1 INTEGER,status TEXT,updateTime TEXT,actions INTEGER,jsApiScope TEXT,promotionTag1 TEXT,"
            + "promotionTag2 TEXT,briefTag1 TEXT,briefTag2 TEXT,briefTag3 TEXT,maxAmount TEXT,reserved_info TEXT,"
            + "quantity TEXT,stars TEXT,clientVersion TEXT,terminals TEXT);");
        LogC.debug(TAG, "createLoanListTable end");
    }

    /**
     * create table for bus card animation
     * 
     * @param db SQLiteDatabase
     */
    public final void createSwipeAnimationCfgTable(SQLiteDatabase db) {
        LogC.info(TAG, "createSwipeResultAnimCfgTable begin");
        // id is AUTOINCREMENT. beginTime and endTime are LONG and so take NUMERIC affinity.
        // updateSwipeAnimationTables drops and recreates this table.
        db.execSQL("CREATE TABLE swipe_done_animation_main (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "mainService TEXT," + "activityCode TEXT," + "activityName TEXT," + "deType INTEGER,"
            + "beginTime LONG," + "endTime LONG," + "supportVersion TEXT," + "profiles TEXT," + "countryCode TEXT,"
            + "status INTEGER," + "attrs TEXT" + ");");
        LogC.info(TAG, "createSwipeResultAnimCfgTable end");
    }

    /**
     * create activity code table for bus card animation
     * 
     * @param db SQLiteDatabase
     */
    public final void createSwipeActivityCodeTable(SQLiteDatabase db) {
        LogC.info(TAG, "createSwipeResultActivityCodeTable begin");
        // activityCode is the primary key, so there is one counter row per activity code.
        // updateSwipeAnimationTables rebuilds the table empty.
        db.execSQL("CREATE TABLE swipe_done_activity_code (" + "activityCode TEXT PRIMARY KEY," + "lastTime LONG,"
            + "currentDayCount INTEGER," + "totalCount INTEGER" + ");");
        LogC.info(TAG, "createSwipeResultActivityCodeTable end");
    }

    public final void upgradeDBToVer17(SQLiteDatabase db) {
        // The columnExists check guards the ALTER, because SQLite rejects adding a column that
        // already exists. A table built by createReportStatusInfosTable already has extra, so
        // nothing runs.
        if (!columnExists(db, "report_status_info", "extra")) {
            db.beginTransaction();
            db.execSQL("alter table report_status_info add extra INTEGER");
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public final void upgradeCardProductFontColumn(SQLiteDatabase db) {
        if (!NFCDBHelper.columnExists(db, "card_product_info", "font_color")) {
            db.beginTransaction();
            db.execSQL("alter table card_product_info add font_color TEXT");
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // rf_conf_info is created in its own nested transaction whether or not font_color was
        // added. Its CREATE TABLE has no IF NOT EXISTS.
        db.beginTransaction();
        createRfConfInfoTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public final void addReportStatusSourceColumn(SQLiteDatabase db) {
        db.beginTransaction();
        // Here the check sits inside the transaction, unlike in upgradeDBToVer17, but the result
        // is the same: the ALTER runs only when columnExists does not find source.
        if (!columnExists(db, "report_status_info", "source")) {
            db.execSQL("alter table report_status_info add source TEXT");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void addReportStatusColumns(SQLiteDatabase db) {
        db.beginTransaction();
        // The three checks are independent, so a table that lacks only card_number gets just that
        // column.
        if (!columnExists(db, "report_status_info", "dpanid")) {
            db.execSQL("alter table report_status_info add dpanid TEXT");
        }

        if (!columnExists(db, "report_status_info", "card_name")) {
            db.execSQL("alter table report_status_info add card_name TEXT");
        }

        if (!columnExists(db, "report_status_info", "card_number")) {
            db.execSQL("alter table report_status_info add card_number TEXT");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void addReportStatusIssuerColumns(SQLiteDatabase db) {
        db.beginTransaction();
        // The column is spelled issuserid, as in createReportStatusInfosTable. A different
        // spelling here would add a second, separate column.
        if (!columnExists(db, "report_status_info", "issuserid")) {
            db.execSQL("alter table report_status_info add issuserid TEXT");
        }

        if (!columnExists(db, "report_status_info", "card_type")) {
            db.execSQL("alter table report_status_info add card_type INTEGER");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void recreateIssuerInfoTable(SQLiteDatabase db) {
        db.beginTransaction();
        // The rows of issuer_info are discarded. The rebuilt table already includes sn, so
        // addIssuerSnColumn under guard 22 finds it and skips.
        db.execSQL("DROP TABLE IF EXISTS issuer_info");
        createIssuerInfosTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void addIssuerSnColumn(SQLiteDatabase db) {
        // The check comes before beginTransaction, so no transaction is opened when sn is already
        // present.
        if (!columnExists(db, "issuer_info", "sn")) {
            db.beginTransaction();
            db.execSQL("alter table issuer_info add sn INTEGER");
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public final void upgradeDBToVer24(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer24");
        db.beginTransaction();
        // card_product_info is also rebuilt under guards 32, 46 and 51 (through
        // upgradeCardProductInfoTable), and each drop discards its rows.
        db.execSQL("DROP TABLE IF EXISTS card_product_info");
        createCardProductInfosTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer24 end");
    }

    public final void upgradeDBToVer25(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer25");
        db.beginTransaction();
        // t_ws_creditcard is created without a prior drop, so this succeeds only on files where
        // that table is absent.
        createCreditCardBankInfoTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer25 end");
    }

    public final void upgradeDBToVer26(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer26");
        db.beginTransaction();
        // Same statements as recreateIssuerInfoTable, run again for files older than 26.
        db.execSQL("DROP TABLE IF EXISTS issuer_info");
        createIssuerInfosTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer26 end");
    }

    public final void upgradeDBToVer32(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer32");
        db.beginTransaction();
        // Same rebuild as upgradeDBToVer24, for files older than 32.
        db.execSQL("DROP TABLE IF EXISTS card_product_info");
        createCardProductInfosTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer32 end");
    }

    public final void upgradeDB4QuickPayToVer31(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDB4QuickPayToVer31");
        db.beginTransaction();
        try {
            // If the create throws after the drop, the catch logs it and the dropped table stays
            // absent, because the transaction is still marked successful below.
            db.execSQL("DROP TABLE IF EXISTS t_ws_quickpaycard");
            createQuickPayCardInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDB4QuickPayToVer31 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDB4QuickPayToVer31 end");
    }

    public final void upgradeDB4LonAndEventToVer31(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDB4LonAndEventToVer31");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            createLoanListTable(db);
            // This log line marks that t_loan_list is done. A failure after it leaves t_loan_list
            // rebuilt and t_server_event possibly dropped but not recreated.
            LogC.info(TAG, " upgradeDB4LonAndEventToVer31 step 1");
            db.execSQL("DROP TABLE IF EXISTS t_server_event");
            createHiEventTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDB4LonAndEventToVer31 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDB4LonAndEventToVer31 end");
    }

    public final void upgradeDBToVer33(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer33");
        db.beginTransaction();
        try {
            // t_hwpaymall_list is emptied here and again under guard 35 by upgradeDBToVer35.
            db.execSQL("DROP TABLE IF EXISTS t_hwpaymall_list");
            createHwPayMallListTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer33 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer33 end");
    }

    public final void upgradeDBToVer34(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer34");
        db.beginTransaction();
        try {
            // One of the seven t_loan_list rebuilds; the rows written between versions are lost
            // each time.
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            createLoanListTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer34 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer34 end");
    }

    public final void upgradeDBToVer35(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer35");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_hwpaymall_list");
            createHwPayMallListTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer35 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer35 end");
    }

    public final void upgradeDBLoanListToVer37(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBLoanListToVer37");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            createLoanListTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBLoanListToVer37 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBLoanListToVer37 end");
    }

    public final void upgradeDBGroupTable46(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBGroupTable46");
        db.beginTransaction();
        try {
            // t_nfc_group_config is emptied. This runs right after upgradeDBToVer46, under the
            // same guard.
            db.execSQL("DROP TABLE IF EXISTS t_nfc_group_config");
            LogC.info(TAG, " upgradeDBGroupTable46 --step2");
            createBusCardGroupTable(db);
            LogC.info(TAG, " upgradeDBGroupTable46 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBGroupTable46 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBGroupTable46 end");
    }

    public final void upgradeDBToVer46(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer46");
        db.beginTransaction();
        try {
            // The --step logs narrow down which statement failed: a missing step3 line means the
            // create threw after the drop.
            db.execSQL("DROP TABLE IF EXISTS card_product_info");
            LogC.info(TAG, " upgradeDBToVer46 --step2");
            createCardProductInfosTable(db);
            LogC.info(TAG, " upgradeDBToVer46 --step3");

        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer46 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer46 end");
    }

    public final void upgradeCardProductInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeCardProductInfoTable");
        // Called from upgradeDBToVer51 inside that step's transaction, so this begin nests one
        // level deeper. Its own success mark keeps the outer step able to commit.
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS card_product_info");
            LogC.info(TAG, " upgradeCardProductInfoTable --step2");
            createCardProductInfosTable(db);
            LogC.info(TAG, " upgradeCardProductInfoTable --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeCardProductInfoTable SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeCardProductInfoTable end");
    }

    public final void upgradeDBToVer47(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer47");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            LogC.info(TAG, " upgradeDBToVer47 --step2");
            createLoanListTable(db);
            LogC.info(TAG, " upgradeDBToVer47 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer47 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer47 end");
    }

    public final void upgradeDBToVer48(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer48");
        db.beginTransaction();
        try {
            // issuer_info is rebuilt again, for files older than 48.
            db.execSQL("DROP TABLE IF EXISTS issuer_info");
            LogC.info(TAG, " upgradeDBToVer48 --step2");
            createIssuerInfosTable(db);
            LogC.info(TAG, " upgradeDBToVer48 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer48 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer48 end");
    }

    public final void upgradeDBToVer49(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer49");
        db.beginTransaction();
        try {
            // Both card face tables are dropped before either is recreated. createBusCardFaceTable
            // and createBusCardFaceBindingTable each call refreshRouter, so one run of this step
            // sends two notifications.
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
            LogC.info(TAG, " upgradeDBToVer49 --step2");
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_binding_resource");
            LogC.info(TAG, "NFCDBHelper upgradeDBToVer49 --step3");

            createBusCardFaceTable(db);
            LogC.info(TAG, " upgradeDBToVer49 --step4");
            createBusCardFaceBindingTable(db);
            LogC.info(TAG, "NFCDBHelper upgradeDBToVer49 --step5");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer49 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer49 end");
    }

    public final void upgradeDBToVer51(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer51");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_trans_recommand_issuer");
            LogC.info(TAG, " upgradeDBToVer51 --step2");
            // upgradeCardProductInfoTable runs in the same try, so if createRecommandIssuerTable
            // throws, card_product_info is left as it was.
            createRecommandIssuerTable(db);
            upgradeCardProductInfoTable(db);
            LogC.info(TAG, " upgradeDBToVer51 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer51 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer51 end");
    }

    public final void upgradeDBToVer53(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer53");
        db.beginTransaction();
        try {
            // All three drops come before the creates. A failure in one create skips the creates
            // after it, and those tables stay dropped.
            db.execSQL("DROP TABLE IF EXISTS t_trans_function_config");
            LogC.info(TAG, " upgradeDBToVer53 --step2");
            db.execSQL("DROP TABLE IF EXISTS t_trans_card_list");
            LogC.info(TAG, " upgradeDBToVer53 --step3");
            db.execSQL("DROP TABLE IF EXISTS t_trans_operation_fail");
            LogC.info(TAG, " upgradeDBToVer53 --step4");
            createBusCardFunctionConfigTable(db);
            LogC.info(TAG, " upgradeDBToVer53 --step5");
            createTrafficCardListTable(db);
            LogC.info(TAG, " upgradeDBToVer53 --step6");
            createBusCardOperateFailTable(db);
            LogC.info(TAG, " upgradeDBToVer53 --step7");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer53 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer53 end");
    }

    public final void upgradeDBToVer54(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer54");
        db.beginTransaction();
        try {
            // Same drop and rebuild of t_loan_list as under guards 47 and 56.
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            LogC.info(TAG, " upgradeDBToVer54 --step2");
            createLoanListTable(db);
            LogC.info(TAG, " upgradeDBToVer54 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer54 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer54 end");
    }

    public final void upgradeDBToVer56(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer56");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            LogC.info(TAG, " upgradeDBToVer56 --step2");
            createLoanListTable(db);
            LogC.info(TAG, " upgradeDBToVer56 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer56 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer56 end");
    }

    public final void upgradeDBToVer57(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer57");
        db.beginTransaction();
        try {
            // Rebuilds t_trans_cardFace_resource and t_bus_card_issuer_extra. The card face create
            // calls refreshRouter.
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
            db.execSQL("DROP TABLE IF EXISTS t_bus_card_issuer_extra");
            LogC.info(TAG, " upgradeDBToVer57 --step2");
            createBusCardFaceTable(db);
            createBusCardIssuerExtraTable(db);
            LogC.info(TAG, " upgradeDBToVer57 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer57 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer57 end");
    }

    public final void upgradeDBToVer58(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer58");
        db.beginTransaction();
        try {
            // t_trans_recharge_fail is emptied here and again under guards 101 and 102.
            db.execSQL("DROP TABLE IF EXISTS t_trans_recharge_fail");
            LogC.info(TAG, " upgradeDBToVer58 --step2");
            createTrafficRechargeFailTable(db);
            LogC.info(TAG, " upgradeDBToVer58 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer58 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer58 end");
    }

    public final void upgradeDBToVer61(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer61");
        db.beginTransaction();
        try {
            // One more card face rebuild, for files older than 61. The rows are discarded.
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
            createBusCardFaceTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer61 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer61 end");
    }

    public final void upgradeDBToVer62(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer62");
        // Returns before opening a transaction when the column text is already in issuer_info,
        // which is the case after any rebuild by createIssuerInfosTable.
        if (columnExists(db, "issuer_info", "qrcode_not_support_cardtype")) {
            return;
        }

        db.beginTransaction();
        try {
            db.execSQL("alter table issuer_info add qrcode_not_support_cardtype INTEGER");
        } catch (SQLException e) {
            LogC.error(TAG, "   upgradeDBToVer62 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer62 end");
    }

    public final void upgradeDBToVer63(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer63");
        db.beginTransaction();
        try {
            // t_trans_operation_fail is rebuilt under guards 55, 63, 98 and 102.
            db.execSQL("DROP TABLE IF EXISTS t_trans_operation_fail");
            createBusCardOperateFailTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer63 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer63 end");
    }

    public final void upgradeDBToVer64(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer64");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_info");
            createRideCodeTable(db);
            // t_trans_bus_code_qr_info and t_trans_buscode_city_info are dropped and not recreated
            // here. updateRidingTable, under later guards, recreates the QR table through
            // createRideQrCodeTable.
            db.execSQL("DROP TABLE IF EXISTS t_trans_bus_code_qr_info");
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_city_info");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer64 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer64 end");
    }

    public final void upgradeDBToVer65(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer65");
        db.beginTransaction();
        try {
            // Three independent rebuilds: issuer_info, t_trans_buscode_info and hci_records all
            // lose their rows.
            db.execSQL("DROP TABLE IF EXISTS issuer_info");
            createIssuerInfosTable(db);
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_info");
            createRideCodeTable(db);
            db.execSQL("DROP TABLE IF EXISTS hci_records");
            createHciRecordsTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer65 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer65 end");
    }

    public final void upgradeDBToVer66(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer66");
        db.beginTransaction();
        try {
            // The rebuilt t_swipe_info already contains cellId, isAlreadyAiTrained, aiTrainedTime
            // and lock_id, so upgradeDBToVer68 and upgradeDBToVer73 find those columns and skip.
            db.execSQL("DROP TABLE IF EXISTS t_swipe_info");
            createSwipeInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer66 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer66 end");
    }

    public final void upgradeDBToVer67(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer67 begin");
        db.beginTransaction();
        try {
            // The create uses IF NOT EXISTS, so an existing t_chinatransaction_list does not make
            // it throw. Success is marked inside the try. After a SQLException, ending this
            // unmarked nested transaction in finally makes the enclosing transaction roll back
            // when it ends, under SQLiteDatabase's nested-transaction rule.
            createChinaTransactionInfoTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer67 SQLException");
        } finally {
            db.endTransaction();

        }
        LogC.info(TAG, " upgradeDBToVer67 end");
    }

    public final void upgradeDBToVer68(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer68");
        // Each column has its own check and its own nested transaction, so a file that already has
        // cellId still gets the other two columns.
        if (!columnExists(db, "t_swipe_info", "cellId")) {
            db.beginTransaction();
            try {
                db.execSQL("alter table t_swipe_info add cellId TEXT");
            } catch (SQLException e) {
                LogC.error(TAG, "   upgradeDBToVer68 SQLException, COLUME_NAME_CELL_ID");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (!columnExists(db, "t_swipe_info", "isAlreadyAiTrained")) {
            db.beginTransaction();
            try {
                db.execSQL("alter table t_swipe_info add isAlreadyAiTrained INTEGER");
            } catch (SQLException e) {
                LogC.error(TAG,
                    "   upgradeDBToVer68 SQLException, COLUME_NAME_IS_ALREADY_AI_TRAINED");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (!columnExists(db, "t_swipe_info", "aiTrainedTime")) {
            db.beginTransaction();
            try {
                db.execSQL("alter table t_swipe_info add aiTrainedTime TEXT");
            } catch (SQLException e) {
                LogC.error(TAG,
                    "   upgradeDBToVer68 SQLException, COLUME_NAME_AI_TRAINED_TIME");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        LogC.info(TAG, " upgradeDBToVer68 end");
    }

    public final void upgradeDBToVer69(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "upgradeDBToVer69 begin", false);
        db.beginTransaction();
        try {
            // third_app_info is created with a plain CREATE TABLE. As in upgradeDBToVer67, success
            // is marked only when the create does not throw.
            createThirdAppInfoTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "upgradeDBToVer69 Exception", false);
        } finally {
            db.endTransaction();
        }
        LogC.infoWithFlag(TAG, "upgradeDBToVer69 end", false);
    }

    public final void upgradeDBToVer72(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "upgradeDBToVer72 begin", false);
        db.beginTransaction();
        try {
            // swipe_card_records is rebuilt with reserved already in its create, so
            // updateDBToVer103 later finds the column.
            db.execSQL("DROP TABLE IF EXISTS swipe_card_records");
            createSwipeCardRecordsTable(db);
            LogC.info(TAG, "NFCDBHelper upgradeDBToVer72 --step1");
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_binding_resource");
            createBusCardFaceBindingTable(db);
            LogC.info(TAG, "NFCDBHelper upgradeDBToVer72 --step2");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer72 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.infoWithFlag(TAG, "upgradeDBToVer72 end", false);
    }

    public final void upgradeDBToVer73(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer73 begin");
        // A single guarded ALTER for lock_id, using the same per-column pattern as
        // upgradeDBToVer68.
        if (!columnExists(db, "t_swipe_info", "lock_id")) {
            db.beginTransaction();
            try {
                db.execSQL("alter table t_swipe_info add lock_id TEXT");
            } catch (SQLException e) {
                LogC.error(TAG, "   upgradeDBToVer73 SQLException, COLUME_NAME_LOCK_ID");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        LogC.info(TAG, " upgradeDBToVer73 end");
    }

    @Deprecated
    public final void dropAndCreateBankCardTable(int oldDBVersion, SQLiteDatabase db) {
        // The log records the old version and DB_VERSION. @Deprecated only warns at compile time,
        // so this still runs under guard 74.
        LogC.info(TAG, "dropAndCreateNewBankCardInfoTable start : oldDBVersion = " + oldDBVersion
            + "  currentDBVersion = " + NFCDBHelper.DB_VERSION);
        db.beginTransaction();
        try {
            // ta_card_info is dropped with no replacement, and bank_card_info is rebuilt empty
            // with the current column list.
            db.execSQL("DROP TABLE IF EXISTS ta_card_info");
            db.execSQL("DROP TABLE IF EXISTS bank_card_info");
            LogC.info(TAG, "dropAndCreateNewBankCardInfoTable drop");
            createBankCardInfoTable(db);
            LogC.info(TAG, "dropAndCreateNewBankCardInfoTable createNewBankCardInfoTable");
        } catch (SQLException e) {
            LogC.error(TAG, " dropAndCreateNewBankCardInfoTable SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "dropAndCreateNewBankCardInfoTable end");
    }

    public final boolean addColumn(SQLiteDatabase db, String tableName, String colName, String type) {
        boolean updated = false;
        // Returns true only when the ALTER ran. The ALTER is not caught here, so its SQLException
        // goes to the calling step's catch. Example: addColumn(db, "t_usage_record_info",
        // "operation_action", "INTEGER") on a table without that column runs "alter table
        // t_usage_record_info add operation_action INTEGER" and returns true; a second call
        // returns false.
        if (!columnExists(db, tableName, colName)) {
            db.execSQL("alter table " + tableName + " add " + colName + " " + type);
            updated = true;
            LogC.info(TAG, "addColumn " + tableName + " " + colName + " " + type);
        }
        return updated;
    }

    public final void updateDBToVer75(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer75");
        db.beginTransaction();
        try {
            // Rebuilds the card face table, then creates t_u_trans_cardface_cardno_bind with a
            // plain CREATE TABLE in the same try. If the bind table already exists, that create
            // throws and the error is logged.
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
            createBusCardFaceTable(db);
            createBusCardFaceCardNOBindTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer75 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer75 end");
    }

    public final void updateDBToVer78(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer78 start");
        db.beginTransaction();
        try {
            // Drops both Europe bank tables and hci_records before recreating all three, inside
            // one nested transaction.
            db.execSQL("DROP TABLE IF EXISTS t_europe_bank_account");
            LogC.info(TAG, "updateDBToVer78 delete EuropeOpenBankAccountTable");
            db.execSQL("DROP TABLE IF EXISTS t_europe_bank_account_token");
            LogC.info(TAG, "updateDBToVer78 delete EuropeOpenBankAccountToken table");
            db.execSQL("DROP TABLE IF EXISTS hci_records");
            LogC.info(TAG, "updateDBToVer78 delete HciReportRecords table");
            createEuropeBankAccountTable(db);
            createEuropeBankTokenTable(db);
            createHciRecordsTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer78 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // These two calls run after the transaction has ended and outside its catch.
        // addZapperColumns opens its own transaction, and a SQLException from
        // createZapperTransactionInfoTable, which has no try here, goes up to onUpgrade.
        addZapperColumns(db);
        createZapperTransactionInfoTable(db);
        LogC.info(TAG, "updateDBToVer78 end");
    }

    public final void updateDBToVer77(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer77 start");
        db.beginTransaction();
        try {
            // When the table exists, only groupProductId is added and the rows survive. When it is
            // absent, the DROP finds nothing and the create builds the full current table.
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "groupProductId", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
            if (tableExists(db, "card_product_info")) {
                addColumn(db, "card_product_info", "groupProductId", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS card_product_info");
                createCardProductInfosTable(db);
            }

            // t_trans_cardFace_album is created unconditionally, with a plain CREATE TABLE.
            createBusCardFaceAlbumTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer77 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer77 start");
    }

    public final void updateDBToVer79(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer79 start");
        db.beginTransaction();
        try {
            // t_china_go_card_info is emptied and rebuilt.
            db.execSQL("DROP TABLE IF EXISTS t_china_go_card_info");
            LogC.info(TAG, "updateDBToVer79 delete ChinaGoBankCardTable");
            createChinaGoCardTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer79 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer79 end");
    }

    public final void updateDBToVer81(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer81");
        db.beginTransaction();
        try {
            // nfc_read_buscard_info is rebuilt, keyed by cardNumHash.
            db.execSQL("DROP TABLE IF EXISTS nfc_read_buscard_info");
            createNfcReadBusCardInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer81 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer81 end");
    }

    public final void updateDBToVer82(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer82");
        db.beginTransaction();
        try {
            // The physical card config and Europe account tables are rebuilt.
            // t_europe_bank_account_balance is created here without a drop.
            db.execSQL("DROP TABLE IF EXISTS t_get_physical_card_config");
            createPhysicalCardConfigTable(db);
            db.execSQL("DROP TABLE IF EXISTS t_europe_bank_account");
            LogC.info(TAG, "updateDBToVer82 delete EuropeOpenBankAccountTable");
            createEuropeBankAccountTable(db);
            LogC.info(TAG, "updateDBToVer82 create EuropeOpenBankAccountTable");
            createEuropeBankBalanceTable(db);
            LogC.info(TAG, "updateDBToVer82 create EuropeOpenBankAccountBalanceTable");
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer82 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer82 end");
    }

    public final void updateDBToVer83(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer83");
        db.beginTransaction();
        try {
            // For files older than 83, this runs again under guard 88, so the station rows are
            // lost twice.
            db.execSQL("DROP TABLE IF EXISTS t_metro_station_info");
            createMetroStationInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer83 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer83 end");
    }

    public final void updateDBToVer84(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer84 start");
        db.beginTransaction();
        try {
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "author", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
            // The issuer_info check sits in the same try as the card face work, so a failure there
            // skips it.
            if (!columnExists(db, "issuer_info", "input_free")) {
                db.execSQL("alter table issuer_info add input_free INTEGER");
                LogC.info(TAG, "updateDBToVer84 add inputFree col issuerInfoTable");
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer84 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer84 end");
    }

    public final void updateDBToVer85(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer85 start");
        db.beginTransaction();
        try {
            // t_europe_bank_account is rebuilt for the third time across versions 78, 82 and 85.
            db.execSQL("DROP TABLE IF EXISTS t_europe_bank_account");
            LogC.info(TAG, "updateDBToVer85 createEuropeOpenBankAccountTable");
            createEuropeBankAccountTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer85 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer85 end");
    }

    public final void updateDBToVer86(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer86 start");
        // All of its work is updateRidingTable, which opens its own transaction.
        updateRidingTable(db);
        LogC.info(TAG, "updateDBToVer86 end");
    }

    public final void upgradeDBToVer87(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "upgradeDBToVer87 begin", false);
        db.beginTransaction();
        try {
            // t_receive_code and t_receive_code_records lose their rows. Neither table has a
            // primary key.
            db.execSQL("DROP TABLE IF EXISTS t_receive_code");
            createReceiveCodeTable(db);
            LogC.info(TAG, "upgradeDBToVer87 --step1");
            db.execSQL("DROP TABLE IF EXISTS t_receive_code_records");
            createReceiveCodeRecordsTable(db);
            LogC.info(TAG, "upgradeDBToVer87 --step2");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer87 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.infoWithFlag(TAG, "upgradeDBToVer87 end", false);
    }

    public final void updateDBToVer89(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer89 start");
        db.beginTransaction();
        try {
            // t_usage_record_info is rebuilt with operation_action already in its create, so
            // updateDBToVer100 later skips its ALTER.
            db.execSQL("DROP TABLE IF EXISTS t_usage_record_info");
            LogC.info(TAG, "updateDBToVer89 delete UsageRecordTable");
            createUsageRecordTable(db);

        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer89 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer89 end");
    }

    public final void rebuildCardFaceResourceTable(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer90 start");
        db.beginTransaction();
        try {
            // Copies every row and column into a side table first; CREATE TABLE AS SELECT keeps
            // the data but not keys or AUTOINCREMENT. If t_trans_cardFace_resource does not exist,
            // this statement throws, the catch logs it, and none of the later statements run.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_trans_cardFace_resource_callback AS SELECT * FROM "
                + "t_trans_cardFace_resource");
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
            // The rebuilt table gets the current columns and calls refreshRouter.
            createBusCardFaceTable(db);
            // Only the column names of the copy are needed. getColumnNames works without moving
            // the cursor, so the cursor is closed right after.
            Cursor cursor = db.rawQuery("SELECT * FROM t_trans_cardFace_resource_callback", null);
            String[] oldColumns = cursor.getColumnNames();
            cursor.close();
            // the old deadLineLONG column is copied into deadLine
            String[] newColumns = oldColumns.clone();
            // The rename is done on a copy because oldColumns must keep the original names for the
            // SELECT list. Both arrays stay aligned position by position.
            for (int index = newColumns.length - 1; index >= 0; index--) {
                if (TextUtils.equals(newColumns[index], "deadLineLONG")) {
                    newColumns[index] = "deadLine";
                }
            }
            String selectColumns = TextUtils.join(",", oldColumns);
            // Worked example: old columns (cardFaceId, cardFaceSeq, ..., deadLineLONG) give INSERT
            // INTO t_trans_cardFace_resource(cardFaceId, cardFaceSeq, ..., deadLine) SELECT
            // cardFaceId, cardFaceSeq, ..., deadLineLONG. Every other old column name must exist
            // in the new table, or the INSERT throws. The catch then logs it, the new table stays
            // empty and the side table is not dropped.
            db.execSQL("INSERT INTO t_trans_cardFace_resource(" + TextUtils.join(",", newColumns) + ") SELECT "
                + selectColumns + " FROM t_trans_cardFace_resource_callback");
            // The side table is dropped only after a successful copy.
            db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource_callback");
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer90 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer90 end");
    }

    public final void upgradeDB4QuickPayToVer91(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDB4QuickPayToVer91");
        db.beginTransaction();
        try {
            // t_ws_quickpaycard is rebuilt for files older than 91, the second rebuild after guard
            // 31.
            db.execSQL("DROP TABLE IF EXISTS t_ws_quickpaycard");
            createQuickPayCardInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDB4QuickPayToVer91 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDB4QuickPayToVer91 end");
    }

    public final void upDateDBToVer92(SQLiteDatabase db) {
        LogC.info(TAG, " upDateDBToVer92");
        db.beginTransaction();
        try {
            // nol_ticket_records, keyed by issuerId, is rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS nol_ticket_records");
            createNolTicketInfoTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upDateDBToVer92 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upDateDBToVer92 end");
    }

    public final void updateDBToVer93(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer93 start");
        db.beginTransaction();
        try {
            // card_service_template is rebuilt here and again under guard 99.
            db.execSQL("DROP TABLE IF EXISTS card_service_template");
            createCardServiceTemplateTable(db);
        } catch (SQLException e) {
            LogC.info(TAG, "updateDBToVer92 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer92 end");
    }

    public final void updateCardServiceTemplateVer99(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer99 start");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS card_service_template");
            createCardServiceTemplateTable(db);
        } catch (SQLException e) {
            LogC.info(TAG, "updateDBToVer99 SQLException");
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        // addBankCardColumns runs after this step's transaction ends and opens its own. It adds
        // isInAppCard and isUpdateToken to bank_card_info when columnExists does not find them.
        addBankCardColumns(db);
        LogC.info(TAG, "updateDBToVer99 end");
    }

    public final void updateDBToVer94(SQLiteDatabase db) {
        LogC.info(TAG, "upDateDBToVer94 start");
        // No transaction is opened here. The statements run directly inside the one
        // SQLiteOpenHelper holds open around onUpgrade.
        try {
            if (tableExists(db, "t_trans_cardFace_binding_resource")) {
                addColumn(db, "t_trans_cardFace_binding_resource", "mainService", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_binding_resource");
                createBusCardFaceBindingTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "upDateDBToVer93 SQLException");
        }
        LogC.info(TAG, "upDateDBToVer93 end");
    }

    public final void updateDBToVer95(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer95 start");
        try {
            // An existing bind table keeps its rows and only gains cardType. A missing one is
            // created with the full current column list.
            if (tableExists(db, "t_u_trans_cardface_cardno_bind")) {
                addColumn(db, "t_u_trans_cardface_cardno_bind", "cardType", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_u_trans_cardface_cardno_bind");
                createBusCardFaceCardNOBindTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer95 SQLException");
        }
        LogC.info(TAG, "updateDBToVer95 end");
    }

    public final void updateDBToVer98(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer98 begin");
        db.beginTransaction();
        try {
            // t_trans_operation_fail is rebuilt again for files older than 98.
            db.execSQL("DROP TABLE IF EXISTS t_trans_operation_fail");
            createBusCardOperateFailTable(db);
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer98 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer98 end");
    }

    public final void updateDBToVer100(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer100 start");
        try {
            // operation_action is added only when absent. A file rebuilt under guard 89 already
            // has it.
            if (tableExists(db, "t_usage_record_info")) {
                addColumn(db, "t_usage_record_info", "operation_action", "INTEGER");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_usage_record_info");
                createUsageRecordTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer100 SQLException");
        }
        LogC.info(TAG, "updateDBToVer100 end");
    }

    public final void updateDBToVer102(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer102");
        db.beginTransaction();
        try {
            LogC.info(TAG, " updateDBToVer102 --step2");
            // t_trans_recharge_fail is rebuilt here right after updateDBToVer101 did the same
            // under guard 101, so a file at 100 empties it twice.
            db.execSQL("DROP TABLE IF EXISTS t_trans_operation_fail");
            createBusCardOperateFailTable(db);
            LogC.info(TAG, " updateDBToVer102 --step3");
            db.execSQL("DROP TABLE IF EXISTS t_trans_recharge_fail");
            createTrafficRechargeFailTable(db);
            LogC.info(TAG, " updateDBToVer102 --step4");
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer102 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer102 end");
    }

    public final void updateDBToVer101(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer101");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS t_trans_recharge_fail");
            LogC.info(TAG, " updateDBToVer101 --step2");
            // Single rebuild of t_trans_recharge_fail for files older than 101.
            createTrafficRechargeFailTable(db);
            LogC.info(TAG, " updateDBToVer101 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " updateDBToVer101 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer101 end");
    }

    public final void updateDBToVer103(SQLiteDatabase db) {
        LogC.info(TAG, " updateDBToVer103");
        db.beginTransaction();
        try {
            // Unlike the other existence checks, the else branch creates swipe_card_records
            // without a DROP, since tableExists already found it absent.
            if (tableExists(db, "swipe_card_records")) {
                addColumn(db, "swipe_card_records", "reserved", "TEXT");
            } else {
                createSwipeCardRecordsTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer103 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " updateDBToVer103 end");
    }

    public final void updateDBToVer105(SQLiteDatabase db) {
        LogC.info(TAG, "upDateDBToVer105 start");
        try {
            // addColumn checks each URL column on its own, so a table that has one of them gets
            // only the other.
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "subCardFaceLittleUrl", "TEXT");
                addColumn(db, "t_trans_cardFace_resource", "subCardFaceUrl", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "upDateDBToVer105 SQLException");
        }
        LogC.info(TAG, "upDateDBToVer105 end");
    }

    public final void updateDBToVer106(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer106 start");
        try {
            // oriLogicCardNo is added to an existing bind table. A missing table is created with
            // it already present.
            if (tableExists(db, "t_u_trans_cardface_cardno_bind")) {
                addColumn(db, "t_u_trans_cardface_cardno_bind", "oriLogicCardNo", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_u_trans_cardface_cardno_bind");
                createBusCardFaceCardNOBindTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer106 SQLException");
        }
        LogC.info(TAG, "updateDBToVer106 end");
    }

    public final void updateDBToVer107(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer107 start");
        try {
            // combination_bank_card_info is dropped when it exists and then created, so its rows
            // are lost on files older than 107. The column steps for 109, 117, 121 and 122 then
            // find their columns in this create.
            if (tableExists(db, "combination_bank_card_info")) {
                db.execSQL("DROP TABLE IF EXISTS combination_bank_card_info");
            }
            createCombinationBankCardInfo(db);
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer107 Exception");
        }
        LogC.info(TAG, "updateDBToVer107 end");
    }

    public final void updateDBToVer108(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer108 start");
        try {
            // An existing nfc_pass_card_info keeps its rows and gains readerId.
            if (tableExists(db, "nfc_pass_card_info")) {
                addColumn(db, "nfc_pass_card_info", "readerId", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS nfc_pass_card_info");
                createNfcPassCardInfoTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer108 Exception");
        }
        LogC.info(TAG, "updateDBToVer108 end");
    }

    public final void updateDBToVer109(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer109 start");
        try {
            if (tableExists(db, "combination_bank_card_info")) {
                addColumn(db, "combination_bank_card_info", "fullCardNumFlag", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS combination_bank_card_info");
                createCombinationBankCardInfo(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer109 Exception");
        }
        LogC.info(TAG, "updateDBToVer109 end");
    }

    public final void updateSwipeAnimationTables(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer109 start");
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS swipe_done_animation_main");
            createSwipeAnimationCfgTable(db);
            db.execSQL("DROP TABLE IF EXISTS swipe_done_activity_code");
            createSwipeActivityCodeTable(db);
            // t_trans_buscode_info is also rebuilt here, so ride code rows are lost as well, while
            // t_trans_bus_code_qr_info is left as it is.
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_info");
            createRideCodeTable(db);
        } catch (SQLException e) {
            LogC.info(TAG, "updateDBToVer109 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer109 end");
    }

    public final void updateDBToVer111(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer111 start");
        try {
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "card_face_category", "TEXT");
                addColumn(db, "t_trans_cardFace_resource", "card_face_material", "TEXT");
                addColumn(db, "t_trans_cardFace_resource", "card_face_callback_param", "TEXT");
                addColumn(db, "t_trans_cardFace_resource", "card_face_jump_url", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
            // t_bancomat_card_arts_info is created through BancomatCardArtTableInfo only when it
            // is absent, so existing card art rows are kept.
            if (!tableExists(db, "t_bancomat_card_arts_info")) {
                BancomatCardArtTableInfo.createTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer111 SQLException");
        }
        LogC.info(TAG, "updateDBToVer111 end");
    }

    public final void updateDBToVer112(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer112 start");
        try {
            if (tableExists(db, "t_u_trans_cardface_cardno_bind")) {
                addColumn(db, "t_u_trans_cardface_cardno_bind", "card_face_category", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_u_trans_cardface_cardno_bind");
                createBusCardFaceCardNOBindTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer111 SQLException");
        }
        // addBancomatColumn runs outside this try and opens its own transaction. It adds
        // idvMethodList to bank_card_info when the column is absent.
        addBancomatColumn(db);
        LogC.info(TAG, "updateDBToVer112 end");
    }

    public final void updateDBToVer113(SQLiteDatabase db) {
        // A plain create of t_bancomat_transaction_list with no catch here, so a SQLException
        // reaches the catch in onUpgrade.
        createBancomatTransactionInfoTable(db);
    }

    public final void updateDBToVer114(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer114 start");
        try {
            // An existing bancomat transaction table gains hasReported and keeps its rows.
            if (tableExists(db, "t_bancomat_transaction_list")) {
                addColumn(db, "t_bancomat_transaction_list", "hasReported", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_bancomat_transaction_list");
                createBancomatTransactionInfoTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer114 SQLException");
        }
        LogC.info(TAG, "updateDBToVer114 end");
    }

    public final void updateDBToVer115(SQLiteDatabase db){
        LogC.info(TAG, "updateDBToVer114 start");
        db.beginTransaction();
        try {
            // background_clone_result has a single cardInfo column and no key. It is rebuilt
            // empty.
            db.execSQL("DROP TABLE IF EXISTS background_clone_result");
            createBackgroundCloneResultTable(db);
        } catch (SQLException sqle) {
            LogC.info(TAG, "updateDBToVer114 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateDBToVer114 end");
    }

    public final void updateDBToVer116(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer116 start");
        try {
            // card_face_stock and display_rule are each added only if columnExists does not find
            // them.
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "card_face_stock", "INTEGER");
                addColumn(db, "t_trans_cardFace_resource", "display_rule", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
        } catch (SQLException e) {
            LogC.error(TAG, "updateDBToVer116 SQLException");
        }
        LogC.info(TAG, "updateDBToVer116 end");
    }

    public final void updateDBToVer117(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer117 start");
        try {
            // Four columns, each checked and added independently through addColumn.
            if (tableExists(db, "combination_bank_card_info")) {
                addColumn(db, "combination_bank_card_info", "tokenTwoIssuerId", "TEXT");
                addColumn(db, "combination_bank_card_info", "cardRefId", "TEXT");
                addColumn(db, "combination_bank_card_info", "bindChannelListJson", "TEXT");
                addColumn(db, "combination_bank_card_info", "bindExtraCardInfoListJson", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS combination_bank_card_info");
                createCombinationBankCardInfo(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer117 SQLException");
        }
        LogC.info(TAG, "updateDBToVer117 end");
    }

    public final void updateDBToVer118(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer118 start");
        try {
            // The DROP in this branch runs only when tableExists reported the table absent, so
            // existing search rows are kept and a missing table is created.
            if (!tableExists(db, "t_trans_funsion_search")) {
                db.execSQL("DROP TABLE IF EXISTS t_trans_funsion_search");
                createFusionSearchTable(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer118 SQLException");
        }
        LogC.info(TAG, "updateDBToVer118 end");
    }

    public final void updateDBToVer119(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer119 start");
        try {
            // Same create-if-absent rule as updateDBToVer118, for third_app_intercept_record.
            if (!tableExists(db, "third_app_intercept_record")) {
                db.execSQL("DROP TABLE IF EXISTS third_app_intercept_record");
                createThirdAppInterceptRecordTable(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer118 SQLException");
        }
        LogC.info(TAG, "updateDBToVer118 end");
    }

    public final void updateDBToVer120(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer120 start");
        try {
            // collected_personal_info is created only when absent, so stored rows survive the
            // upgrade.
            if (!tableExists(db, "collected_personal_info")) {
                db.execSQL("DROP TABLE IF EXISTS collected_personal_info");
                createCollectedPersonalInfoTable(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer120 SQLException");
        }
        LogC.info(TAG, "updateDBToVer120 end");
    }

    public final void updateDBToVer121(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer121 start");
        try {
            // hwMPanId, qrTokenId and bindType are each added only when absent.
            if (tableExists(db, "combination_bank_card_info")) {
                addColumn(db, "combination_bank_card_info", "hwMPanId", "TEXT");
                addColumn(db, "combination_bank_card_info", "qrTokenId", "TEXT");
                addColumn(db, "combination_bank_card_info", "bindType", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS combination_bank_card_info");
                createCombinationBankCardInfo(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer121 SQLException");
        }
        LogC.info(TAG, "updateDBToVer121 end");
    }

    public final void updateDBToVer122(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer122 start");
        try {
            // deletingRefId is added to an existing table, or is part of a freshly created one.
            if (tableExists(db, "combination_bank_card_info")) {
                addColumn(db, "combination_bank_card_info", "deletingRefId", "TEXT");
            } else {
                db.execSQL("DROP TABLE IF EXISTS combination_bank_card_info");
                createCombinationBankCardInfo(db);
            }
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer122 SQLException");
        }
        LogC.info(TAG, "updateDBToVer122 end");
    }

    public final void updateDBToVer123(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer123 start");
        try {
            // Both tables are handled in one try, so a failure on t_trans_recommand_issuer skips
            // the card face part.
            if (tableExists(db, "t_trans_recommand_issuer")) {
                addColumn(db, "t_trans_recommand_issuer", "hasLocalCard", "INTEGER");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_recommand_issuer");
                createRecommandIssuerTable(db);
            }
            LogC.info(TAG, "update RI DB end");
            if (tableExists(db, "t_trans_cardFace_resource")) {
                addColumn(db, "t_trans_cardFace_resource", "apply_time", "LONG");
            } else {
                db.execSQL("DROP TABLE IF EXISTS t_trans_cardFace_resource");
                createBusCardFaceTable(db);
            }
            LogC.info(TAG, "update CardFaceDB end");
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer123 SQLException");
        }
        LogC.info(TAG, "updateDBToVer123 end");
    }

    /** No version created t_transaction_list or t_product_meta_data; both are read and written. */
    public final void updateDBToVer124(SQLiteDatabase db) {
        LogC.info(TAG, "updateDBToVer124 start");
        try {
            // Both creates use IF NOT EXISTS, so a file that already has these tables keeps them
            // and their rows. If the first create throws, the second is skipped.
            createTransactionInfoTable(db);
            createProductMetaDataTable(db);
        } catch (SQLException sqle) {
            LogC.error(TAG, "updateDBToVer124 SQLException");
        }
        LogC.info(TAG, "updateDBToVer124 end");
    }

    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null or empty name returns false without touching the database; TextUtils.isEmpty
        // treats both cases the same.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        boolean exists = false;
        Cursor cursor = null;
        try {
            // count(*) returns exactly one row, so moveToNext succeeds whenever the query does.
            // The name is trimmed first, so " hci_records " matches hci_records. Only entries of
            // type 'table' are counted, not indexes or views.
            cursor = db.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name = ? ",
                new String[] {tableName.trim()});
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                exists = true;
            }
        } catch (SQLException e) {
            // A failed query gives false, which sends callers into their create branch.
            LogC.info(TAG, "isTableExist SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public final void createChinaTransactionInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createChinaTransactionInfoTable begin");
        // transDate is the primary key, so two transactions with the same transDate text cannot
        // both be stored. IF NOT EXISTS lets upgradeDBToVer67 run on a file that already has the
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_chinatransaction_list(transDate TEXT PRIMARY KEY,orderNo TEXT,"
            + "refreId TEXT,tokenId TEXT,transType TEXT,merchantName TEXT,amount TEXT,totalAmount TEXT,"
            + "currencyCode TEXT);");
        LogC.debug(TAG, "createChinaTransactionInfoTable end");
    }

    public final void createBusCardStationInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBusCardStationInfoTable begin");
        // t_station_info has no primary key. upgradeDBBuscardStationInfoVer41 empties it by
        // dropping and recreating it.
        db.execSQL("CREATE TABLE t_station_info (productID TEXT,lineNum INTEGER,stationNum INTEGER,"
            + "stationNameUS TEXT,StationNameZh TEXT);");
        LogC.info(TAG, "createBusCardStationInfoTable end");
    }

    public final void createBusCardFaceCardNOBindTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBusCardFaceCardNOBindTable start");
        // The list already includes cardType, oriLogicCardNo and card_face_category, the columns
        // that updateDBToVer95, updateDBToVer106 and updateDBToVer112 add to older copies.
        db.execSQL("CREATE TABLE t_u_trans_cardface_cardno_bind (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "cardFaceId INTEGER,userId TEXT,logicCardNo TEXT,cardType TEXT,oriLogicCardNo TEXT,"
            + "upDateFlag INTEGER,card_face_category TEXT);");
        // Creating the bind table sends the same notification as the card face tables.
        refreshRouter();
        LogC.info(TAG, "createBusCardFaceCardNOBindTable end");
    }

    public final void createRideQrCodeTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createRideQRCodeTable begin");
        // Within this class, only onCreate and updateRidingTable create this table.
        // upgradeDBToVer64 drops it without recreating it.
        db.execSQL("CREATE TABLE t_trans_bus_code_qr_info (id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,"
            + "refId TEXT,cardId TEXT,cardName TEXT,pic TEXT,opId TEXT,serviceScope TEXT,serviceId TEXT,"
            + "status INTEGER,cityCode TEXT);");
        LogC.info(TAG, "NFCDBHelper createRideQRCodeTable end");
    }

    public final void createHciRecordsTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createHciRecordsTable begin");
        // id is a TEXT primary key. The table is rebuilt empty under guards 65 and 78.
        db.execSQL("CREATE TABLE hci_records (id TEXT PRIMARY KEY,aid TEXT,cardNoHash TEXT,data TEXT,"
            + "issuerId TEXT);");
        LogC.info(TAG, "NFCDBHelper createHciRecordsTable end");
    }

    public final void createSwipeCardRecordsTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createSwipeCardRecordsTable begin");
        // id is a TEXT primary key, and reserved is the column that updateDBToVer103 adds to older
        // copies.
        db.execSQL("CREATE TABLE swipe_card_records (id TEXT PRIMARY KEY,aid TEXT,issuerId TEXT,cardNoHash TEXT,"
            + "balance TEXT,reserved TEXT);");
        LogC.info(TAG, "NFCDBHelper createSwipeCardRecordsTable end");
    }

    public final void createUsageRecordTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createUsageRecordTable begin");
        // The list includes operation_action, which updateDBToVer100 adds to older copies. The
        // table is rebuilt empty under guard 89.
        db.execSQL("CREATE TABLE t_usage_record_info (id INTEGER PRIMARY KEY AUTOINCREMENT,AID TEXT,"
            + "random_id TEXT,passTypeId TEXT,passId TEXT,cardType INTEGER,cardName TEXT,issue_id TEXT,"
            + "cardGroupType INTEGER,cardStatus INTEGER,log_time TEXT,isNetwork INTEGER,event_result INTEGER,"
            + "lock_id TEXT,lock_name TEXT,event_result_des TEXT,operation_action INTEGER);");
        LogC.info(TAG, "NFCDBHelper createUsageRecordTable end");
    }

    public final void createBusCardOperateFailTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createBusCardOperateFailTable begin");
        // Rebuilt under guards 55, 63, 98 and 102. Its flags, such as isfreecard and isTwoStage,
        // are stored as TEXT.
        db.execSQL("CREATE TABLE t_trans_operation_fail (id INTEGER PRIMARY KEY AUTOINCREMENT,issuerId TEXT,"
            + "reason TEXT,analyzeDesc TEXT,solution TEXT,isfreecard TEXT,suggestNew TEXT,tips TEXT,"
            + "address TEXT,buttonType TEXT,isTwoStage TEXT);");
        LogC.info(TAG, "NFCDBHelper createBusCardOperateFailTable end");
    }

    public final void createTrafficRechargeFailTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createTrafficCardRechargeFailTable begin");
        // Rebuilt under guards 58, 101 and 102. id is AUTOINCREMENT.
        db.execSQL("CREATE TABLE t_trans_recharge_fail (id INTEGER PRIMARY KEY AUTOINCREMENT,issuerId TEXT,"
            + "orderNo TEXT,reason TEXT,detail TEXT,suggest TEXT,suggestNew TEXT,tips TEXT,address TEXT,"
            + "buttonType TEXT,isTwoStage TEXT);");
        LogC.info(TAG, "NFCDBHelper createTrafficCardRechargeFailTable end");
    }

    public final void createBusCardFunctionConfigTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createBusCardFunctionConfigTable begin");
        // Part of the three-table rebuild in upgradeDBToVer53. lastModified is LONG, with NUMERIC
        // affinity.
        db.execSQL("CREATE TABLE t_trans_function_config (id INTEGER PRIMARY KEY AUTOINCREMENT,issuerId TEXT,"
            + "displaySEQ INTEGER,itemId TEXT,title TEXT,icon TEXT,action TEXT,url TEXT,lastModified LONG,"
            + "extAttr TEXT,classId INTEGER,className TEXT,defaultSetting INTEGER,remark TEXT,acctId TEXT,"
            + "supportType INTEGER,tips TEXT,clientVersion TEXT,emuiVersion TEXT,category TEXT);");
        LogC.info(TAG, "NFCDBHelper createBusCardFunctionConfigTable end");
    }

    public final void createTrafficCardListTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createTrafficCardListTable begin");
        // Rebuilt empty by upgradeDBToVer53. balance is TEXT and rideTimes is INTEGER.
        db.execSQL("CREATE TABLE t_trans_card_list (id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,cplc TEXT,"
            + "terminal TEXT,aid TEXT,status TEXT,lastModified TEXT,cardNumber TEXT,recordId TEXT,cardName TEXT,"
            + "cardType INTEGER,source TEXT,country TEXT,issuerId TEXT,orderNo TEXT,orderStatus TEXT,"
            + "capStatus TEXT,appletStatus TEXT,personalizedStatus TEXT,flag INTEGER,rechargeStatus TEXT,"
            + "balance TEXT,rideTimes INTEGER);");
        LogC.info(TAG, "NFCDBHelper createTrafficCardListTable end");
    }

    public final void createCardOrderTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createCardOrderTable begin");
        // reference_id is the NOT NULL primary key, so there is one row per reference.
        db.execSQL("CREATE TABLE card_order_info (reference_id TEXT PRIMARY KEY NOT NULL,timestamp LONG);");
        LogC.debug(TAG, "createCardOrderTable end");
    }

    public final void createCardProductInfosTable(SQLiteDatabase db) {
        LogC.info(TAG, "createCardProductInfosTable begin");
        // The list holds font_color and groupProductId, so the ALTERs in
        // upgradeCardProductFontColumn and updateDBToVer77 find these columns on a table built
        // here.
        db.execSQL("CREATE TABLE card_product_info (product_id TEXT PRIMARY KEY NOT NULL,name TEXT,pic_url TEXT,"
            + "description TEXT,card_type INTEGER,timestamp LONG,version TEXT,issuer_id TEXT,mkt_info TEXT,"
            + "reserved_info TEXT,font_color TEXT,area TEXT,productGroupid TEXT,card_desc TEXT,reserved_1 TEXT,"
            + "reserved_2 TEXT,reserved_3 TEXT,reserved_4 TEXT,reserved_5 TEXT,reserved_6 TEXT,"
            + "groupProductId TEXT);");
        LogC.info(TAG, "createCardProductInfosTable end");
    }

    public final void createIssuerInfosTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createIssuerInfosTable begin");
        // SQLite ignores the spaces after some of the commas. sn, input_free and
        // qrcode_not_support_cardtype are the columns that the steps for guards 22, 84 and 62 look
        // for.
        db.execSQL("CREATE TABLE issuer_info (issuer_id TEXT PRIMARY KEY NOT NULL,name TEXT,description TEXT,"
            + "logo_url TEXT,issuer_type INTEGER,support_card_type INTEGER,mode INTEGER,wallet_version TEXT,"
            + "contact_num TEXT,debit_callcenter_num TEXT,credit_call_center_num TEXT,debit_tcurl TEXT,"
            + "credit_tcurl TEXT,debit_website_url TEXT,credit_website_url TEXT,app_info TEXT,timestamp LONG,"
            + "sn INTEGER ,reserved_info TEXT, city_code TEXT, pay_type TEXT, sub_card_description TEXT, "
            + "sub_card_tags TEXT, group_type INTEGER,terms_and_conditions_url TEXT,card_size INTEGER,"
            + "privacy_policy_url TEXT,input_free INTEGER,qrcode_not_support_cardtype INTEGER);");
        LogC.debug(TAG, "createIssuerInfosTable end");
    }

    public final void createReportStatusInfosTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createReportCardInfosTable begin");
        // Holds extra, dpanid, card_name, card_number, issuserid, card_type and source, which are
        // all the columns that the report_status_info steps for guards 17, 19, 21 and 27 add.
        db.execSQL("CREATE TABLE report_status_info (aid TEXT PRIMARY KEY NOT NULL,user_id TEXT,status TEXT,"
            + "extra INTEGER,dpanid TEXT,card_name TEXT,card_number TEXT,issuserid TEXT,card_type INTEGER,"
            + "source TEXT);");
        LogC.debug(TAG, "createReportCardInfosTable end");
    }

    public final void createEuropeBankAccountTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create EuropeOpenBankAccountTable table begin", false);
        // account_id is the primary key. The table is rebuilt empty under guards 78, 82 and 85.
        db.execSQL("CREATE TABLE t_europe_bank_account(account_id TEXT PRIMARY KEY,account_alias_name TEXT,"
            + "tpp_id TEXT,bank_id TEXT,bank_name TEXT,bank_logo TEXT,currency_code TEXT,account_bban TEXT,"
            + "account_iban TEXT,sort_code TEXT,access_token_id TEXT,is_default_account TEXT,"
            + "status_update_time LONG );");
        LogC.infoWithFlag(TAG, "create EuropeOpenBankAccountTable table end", false);
    }

    public final void createEuropeBankTokenTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create EuropeOpenBankAccountTokenTable table begin", false);
        // token_id keys the stored access_token text. updateDBToVer78 rebuilds the table empty.
        db.execSQL("CREATE TABLE t_europe_bank_account_token(token_id TEXT PRIMARY KEY,access_token TEXT);");
        LogC.infoWithFlag(TAG, "create multiLangContent table end", false);
    }

    public final void updateRidingTable(SQLiteDatabase db) {
        LogC.info(TAG, "updateRidingTable begin");
        db.beginTransaction();
        try {
            // Drops three ride code tables and recreates two of them, so t_trans_buscode_city_info
            // stays dropped.
            db.execSQL("DROP TABLE IF EXISTS t_trans_bus_code_qr_info");
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_city_info");
            db.execSQL("DROP TABLE IF EXISTS t_trans_buscode_info");
            LogC.info(TAG, "updateRidingTable drop");
            createRideCodeTable(db);
            createRideQrCodeTable(db);
            LogC.info(TAG, "updateRidingTable createRideCodeTable");
        } catch (SQLException e) {
            LogC.error(TAG, "updateRidingTable error");
        }
        // Marked successful after the catch, like the rebuild steps, so a logged failure does not
        // roll back the enclosing transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, "updateRidingTable end");
    }

    /**
     * Downgrades are not supported.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldDBVersion, int newDBVersion) {
        // SQLiteOpenHelper calls this when the file's version is above DB_VERSION.
        // getWritableDatabase catches this exception type and turns the downgrade into a delete
        // and a fresh create. getReadableDatabase is not overridden here, so a downgrade met there
        // propagates the exception.
        throw new SQLiteDowngradeFailedException(
            "Can't downgrade database from version " + oldDBVersion + " to " + newDBVersion);
    }

    /**
     * delete old downgrade db
     *
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        try {
            // Normal path: the helper opens the file, creating or upgrading it as needed, and
            // returns it.
            database = super.getWritableDatabase();
            return database;
        } catch (SQLiteDowngradeFailedException e) {
            LogC.info(TAG, "getWritableDatabase: SQLiteDowngradeFailedException");
        }

        // delete the downgrade database file that may exists
        if (dbFile != null && dbFile.exists()) {
            if (!dbFile.delete()) {
                LogC.info(TAG, "getWritableDatabase: delete downgrade db failed may exception");
            }
        }

        return super.getWritableDatabase();
    }

    public final void createSwipeInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createSwipeInfoTable begin");
        // The list already includes cellId, isAlreadyAiTrained, aiTrainedTime and lock_id, the
        // columns that the steps for guards 68 and 73 add to older copies.
        db.execSQL("CREATE TABLE t_swipe_info (id INTEGER PRIMARY KEY AUTOINCREMENT,log_time LONG,"
            + "field_detected_time TEXT,card_emulation_open_time TEXT,hci_receive_time TEXT,"
            + "swipe_activity_open_time TEXT,card_emulation_open_type TEXT,"
            + "elapsed_time_since_last_success_swipe TEXT,swipe_delay TEXT,transaction_delay TEXT,cardType TEXT,"
            + "isNetwork TEXT,isWifiOn TEXT,lontitude TEXT,latitude TEXT,accelerometer TEXT,light TEXT,"
            + "NFCsignal TEXT,isCardSimulation TEXT,inSEState TEXT,event_result TEXT,event_id TEXT,"
            + "event_result_des TEXT,AID TEXT,issue_id TEXT,uid TEXT,field_detected TEXT,swipe_type TEXT,"
            + "POSID TEXT,transAmount TEXT,balance TEXT,transType TEXT,transDateAndTime TEXT,inStationInfo TEXT,"
            + "outStationInfo TEXT,cellId TEXT,isAlreadyAiTrained INTEGER,aiTrainedTime TEXT,lock_id TEXT);");
        LogC.info(TAG, "NFCDBHelper createSwipeInfoTable end");
    }

    public final void upgradeDBCardInfoVer36(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBCardInfoVer36");
        db.beginTransaction();
        try {
            LogC.info(TAG, "Begin to upgradeDBCardInfoVer36 step");
            // issuer_info is rebuilt for files older than 36.
            db.execSQL("DROP TABLE IF EXISTS issuer_info");
            createIssuerInfosTable(db);
            LogC.info(TAG, "End to upgradeDBCardInfoVer36 step");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBCardInfoVer36 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBCardInfoVer36 end");
    }

    public final void upgradeDBToVer43(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer43");
        db.beginTransaction();
        try {
            // One more t_loan_list rebuild, for files older than 43.
            db.execSQL("DROP TABLE IF EXISTS t_loan_list");
            LogC.info(TAG, " upgradeDBToVer43 --step2");
            createLoanListTable(db);
            LogC.info(TAG, " upgradeDBToVer43 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer43 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer43 end");
    }

    public final void upgradeDBToVer44(SQLiteDatabase db) {
        LogC.info(TAG, " upgradeDBToVer44");
        db.beginTransaction();
        try {
            // issuer_info is rebuilt for files older than 44.
            db.execSQL("DROP TABLE IF EXISTS issuer_info");
            LogC.info(TAG, " upgradeDBToVer44 --step2");
            createIssuerInfosTable(db);
            LogC.info(TAG, " upgradeDBToVer44 --step3");
        } catch (SQLException e) {
            LogC.error(TAG, " upgradeDBToVer44 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        LogC.info(TAG, " upgradeDBToVer44 end");
    }

    public final void addZapperColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Each of the two columns is checked on its own, and the transaction is marked
            // successful even if an ALTER throws.
            if (!columnExists(db, "bank_card_info", "zapperCardSafeCode")) {
                db.execSQL("alter table bank_card_info add zapperCardSafeCode TEXT");
            }
            if (!columnExists(db, "bank_card_info", "zapperCardAlias")) {
                db.execSQL("alter table bank_card_info add zapperCardAlias TEXT");
            }
        } catch (SQLException e) {
            LogC.error(TAG, "   upgradeDBToVer68 SQLException, COLUME_NAME_CELL_ID");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void addBancomatColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // idvMethodList is added only when columnExists does not find it in bank_card_info.
            if (!columnExists(db, "bank_card_info", "idvMethodList")) {
                db.execSQL("alter table bank_card_info add idvMethodList TEXT");
            }
        } catch (SQLException e) {
            LogC.error(TAG, " addColumnForBancomat SQLException, COLUMN_NAME_IDV_METHOD_LIST");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void addBankCardColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // isInAppCard and isUpdateToken are checked separately, so a table that has one of
            // them gains only the other.
            if (!columnExists(db, "bank_card_info", "isInAppCard")) {
                db.execSQL("alter table bank_card_info add isInAppCard INTEGER");
            }
            if (!columnExists(db, "bank_card_info", "isUpdateToken")) {
                db.execSQL("alter table bank_card_info add isUpdateToken INTEGER");
            }
        } catch (SQLException e) {
            LogC.error(TAG, "upgradeDBToVer99 SQLException");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void createPhysicalCardConfigTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "createPhysicalcardConfigTable begin", false);
        // physicalCardId is the NOT NULL primary key. updateDBToVer82 rebuilds the table empty.
        db.execSQL("CREATE TABLE t_get_physical_card_config (physicalCardId TEXT PRIMARY KEY NOT NULL,adf1 TEXT,"
            + "adf2 TEXT,adf3 TEXT,fci TEXT,historical TEXT,cardType TEXT,cardName TEXT,issuerId TEXT,"
            + "recommandIssuerId TEXT,operations TEXT,cardArtUrl TEXT,timeStamps TEXT);");
        LogC.infoWithFlag(TAG, "createPhysicalcardConfigTable end", false);
    }

    public final void createMetroStationInfoTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "createMetroStationInfoTable begin", false);
        // There is no primary key, so duplicate station rows are allowed. updateDBToVer83 empties
        // the table.
        db.execSQL("CREATE TABLE t_metro_station_info (spCode TEXT,locationId TEXT,language TEXT,name TEXT,"
            + "abbr TEXT,beId INTEGER,beName TEXT,beNameAbbre TEXT,uafcMember INTEGER);");
        LogC.infoWithFlag(TAG, "createMetroStationInfoTable end", false);
    }

    public final void createReceiveCodeRecordsTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "createReceiveCodeRecordsTable begin", false);
        // transactionTimeST is the one LONG column. transactionYear, transactionMonth and
        // orderAmount are INTEGER, and the other columns are TEXT.
        db.execSQL("CREATE TABLE t_receive_code_records (certificateNum TEXT,codeOrderNum TEXT,orderTime TEXT,"
            + "cardRefId TEXT,cardNum TEXT,issuerName TEXT,transactionTime TEXT,transactionYear INTEGER,"
            + "transactionMonth INTEGER,amount TEXT,orderAmount INTEGER,currencyCode TEXT,payeeName TEXT,"
            + "payeeCard TEXT,reserved TEXT,payerComments TEXT,transactionTimeST LONG);");
        LogC.infoWithFlag(TAG, "createReceiveCodeRecordsTable end", false);
    }

    public final void createReceiveCodeTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "createReceiveCodeTable begin", false);
        // validateTime is LONG. There is no key, so duplicate order numbers are allowed.
        db.execSQL("CREATE TABLE t_receive_code (codeOrderNum TEXT,orderTime TEXT,cardRefId TEXT,cardNum TEXT,"
            + "issuerName TEXT,reserved TEXT,validateTime LONG);");
        LogC.infoWithFlag(TAG, "createReceiveCodeTable end", false);
    }

    public final void createCardServiceTemplateTable(SQLiteDatabase db) {
        LogC.info(TAG, "createCardServiceTemplateTable start");
        // id is AUTOINCREMENT. The table is rebuilt empty under guards 93 and 99.
        db.execSQL("CREATE TABLE card_service_template (id INTEGER PRIMARY KEY AUTOINCREMENT,mainService TEXT,"
            + "cardType TEXT,swipeService TEXT,resultService TEXT,butlerService TEXT);");
        LogC.info(TAG, "createCardServiceTemplateTable end");
    }

    public final void createRfConfInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createRFConfInfoTable begin");
        // issuer_id is the NOT NULL primary key, so there is one row per issuer.
        db.execSQL("CREATE TABLE rf_conf_info (issuer_id TEXT PRIMARY KEY NOT NULL,model TEXT,rom_version TEXT,"
            + "rf_conf_url TEXT,timestamp LONG);");
        LogC.debug(TAG, "createRFConfInfoTable end");
    }

    public final void createMultiLangContentTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create multiLangContent table begin", false);
        // There is no primary key, so the same id and language pair can appear more than once.
        db.execSQL("CREATE TABLE multi_lang_contents (id TEXT,language TEXT,content TEXT,timestamp LONG);");
        LogC.infoWithFlag(TAG, "create multiLangContent table end", false);
    }

    public final void createBusCardIssuerExtraTable(SQLiteDatabase db) {
        LogC.info(TAG, "NFCDBHelper createBusCardIssuerExtraTable begin");
        // id is AUTOINCREMENT. upgradeDBToVer57 rebuilds the table empty.
        db.execSQL("CREATE TABLE t_bus_card_issuer_extra (id INTEGER PRIMARY KEY AUTOINCREMENT,issuerId TEXT,"
            + "attrCode TEXT,dataType TEXT,attrValue TEXT);");
        LogC.info(TAG, "NFCDBHelper createBusCardOperateFailTable end");
    }

    public final void createCreditCardBankInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createCreditCardBankInfoTable begin");
        // bankid is an INTEGER PRIMARY KEY and so acts as the rowid.
        db.execSQL("CREATE TABLE t_ws_creditcard(bankid INTEGER PRIMARY KEY,name TEXT,logo TEXT,brief TEXT,"
            + "packageName TEXT,url TEXT,clientVersion INTEGER,order1 INTEGER,status TEXT,updateTime INTEGER,"
            + "reserved_info TEXT);");
        LogC.debug(TAG, "createCreditCardBankInfoTable end");
    }

    public final void createZapperTransactionInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createZapperTransactionInfoTable begin");
        // merchantName is the primary key, so the table keeps at most one row per merchant name.
        db.execSQL("CREATE TABLE t_zappertransaction_list(merchantName TEXT PRIMARY KEY,refID TEXT,"
            + "originalAmount TEXT,discount TEXT,trxCurrency TEXT,transmissionDate LONG);");
        LogC.debug(TAG, "createZapperTransactionInfoTable end");
    }

    public final void createBancomatTransactionInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createBancomatTransactionInfoTable begin");
        // transactionDate is the primary key, so there is one row per date text. hasReported is
        // the column that updateDBToVer114 adds to older copies.
        db.execSQL("CREATE TABLE t_bancomat_transaction_list(transactionDate TEXT PRIMARY KEY,digitalCardId TEXT,"
            + "amount TEXT,currencyCode TEXT,displayAmount TEXT,merchantName TEXT,merchantPostalCode TEXT,"
            + "merchantType TEXT,transactionId TEXT,transactionStatus TEXT,transactionType TEXT,"
            + "hasReported TEXT);");
        LogC.debug(TAG, "createBancomatTransactionInfoTable end");
    }

    public final void createTransactionInfoTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createTransactionInfoTable begin");
        // Columns as TransactionInfoOperator writes them; transId, transName, transCount and
        // transTime hold encrypted text.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_transaction_list(id INTEGER PRIMARY KEY AUTOINCREMENT,tokenId TEXT,"
            + "transId TEXT,transName TEXT,transCount TEXT,transTime TEXT,transType INTEGER,transStatus INTEGER,"
            + "updateTime LONG,currencyCode TEXT);");
        LogC.debug(TAG, "createTransactionInfoTable end");
    }

    public final void createProductMetaDataTable(SQLiteDatabase db) {
        LogC.debug(TAG, "createProductMetaDataTable begin");
        // productId is the NOT NULL primary key. As with createTransactionInfoTable, IF NOT EXISTS
        // lets repeat calls leave the table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_product_meta_data(productId TEXT PRIMARY KEY NOT NULL,"
            + "productType TEXT,displayProductId TEXT,productParams TEXT);");
        LogC.debug(TAG, "createProductMetaDataTable end");
    }

    public final void createNolTicketInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, "createNolTicketInfoTable start");
        // issuerId is the NOT NULL primary key, so there is one ticket row per issuer.
        db.execSQL("CREATE TABLE nol_ticket_records (issuerId TEXT PRIMARY KEY NOT NULL,ticketInfo TEXT);");
        LogC.info(TAG, "createNolTicketInfoTable end");
    }

    public final void createFusionSearchTable(SQLiteDatabase db) {
        LogC.info(TAG, "createFusionSearchTable start");
        // The table name is spelled t_trans_funsion_search, and updateDBToVer118 checks the same
        // spelling. The two have to stay identical.
        db.execSQL("CREATE TABLE t_trans_funsion_search (id TEXT PRIMARY KEY NOT NULL,value TEXT,"
            + "timeStamp LONG);");
        LogC.info(TAG, "createFusionSearchTable end");
    }

    public final void createThirdAppInfoTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create thirdAppInfo table begin", false);
        // app_id is the NOT NULL primary key, so there is one row per app id.
        db.execSQL("CREATE TABLE third_app_info (app_id TEXT PRIMARY KEY NOT NULL,bank_logo TEXT,bank_id TEXT,"
            + "bank_name TEXT,package_name TEXT,app_key TEXT,load_url TEXT,app_version TEXT,mode TEXT,"
            + "bank_url TEXT,type TEXT);");
        LogC.infoWithFlag(TAG, "create thirdAppInfo table end", false);
    }

    public final void createThirdAppInterceptRecordTable(SQLiteDatabase db) {
        LogC.info(TAG, "createThirdAppInterceptRecordTable begin");
        // thirdAppPackageName is the primary key, so there is one intercept record per package.
        db.execSQL("CREATE TABLE third_app_intercept_record (thirdAppPackageName TEXT PRIMARY KEY,"
            + "interceptResult INTEGER,interceptTime LONG);");
        LogC.info(TAG, "createThirdAppInterceptRecordTable end");
    }

    public final void createCollectedPersonalInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, "createCollectedPersonalInfoTable begin");
        // id is AUTOINCREMENT. Rows of this table survive upgrades, since updateDBToVer120 creates
        // it only when it is absent.
        db.execSQL("CREATE TABLE collected_personal_info (id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,"
            + "dataGroup INTEGER,dataType INTEGER,usagePurpose TEXT,usageScene TEXT,contentHash TEXT,"
            + "usageContent TEXT,extra TEXT,alreadyUpload INTEGER,timestamp LONG);");
        LogC.info(TAG, "createCollectedPersonalInfoTable end");
    }

    public final void createBackgroundCloneResultTable(SQLiteDatabase db) {
        LogC.info(TAG, "createBackgroundCloneResultTable begin");
        // A single TEXT column with no key.
        db.execSQL("CREATE TABLE background_clone_result (cardInfo TEXT);");
        LogC.info(TAG, "createBackgroundCloneResultTable end");
    }

    public final void refreshRouter() {
        Context context = AppContext.getContext();
        // AppContext.getContext may return null, and in that case no notification is sent.
        if(null == context) {
            return;
        }
        // The server is looked up twice, once for the null check and once for the call.
        if(null != Router.getBusCardCoverServer(context)) {
            Router.getBusCardCoverServer(context).notifyCardFaceTableCreate();
        }
    }

    public final void createNfcReadBusCardInfoTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "createNfcReadBusCardInfoTable begin", false);
        // cardNumHash is the NOT NULL primary key, so there is one row per hashed card number.
        db.execSQL("CREATE TABLE nfc_read_buscard_info (cardNumHash TEXT PRIMARY KEY NOT NULL,cardName TEXT,"
            + "timestamp TEXT,cardData TEXT);");
        LogC.infoWithFlag(TAG, "createNfcReadBusCardInfoTable end", false);
    }

    public final void createNfcPassCardInfoTable(SQLiteDatabase db) {
        LogC.info(TAG, "createNfcPassCardInfoTable begin");
        // passId is the primary key. readerId is the column that updateDBToVer108 adds to older
        // copies.
        db.execSQL("CREATE TABLE nfc_pass_card_info (passId TEXT PRIMARY KEY,aid TEXT,passType TEXT,"
            + "srcPassType TEXT,readerId TEXT,isDefault INTEGER,status INTEGER);");
        LogC.info(TAG, "createNfcPassCardInfoTable end");
    }

    public final void createCombinationBankCardInfo(SQLiteDatabase db) {
        LogC.debug(TAG, "createCombinationBankCardInfo begin");
        // walletCardId is the primary key. The list already holds every column that the steps for
        // guards 109, 117, 121 and 122 add.
        db.execSQL("CREATE TABLE combination_bank_card_info(walletCardId TEXT PRIMARY KEY,aid TEXT,"
            + "product_id TEXT,card_group_type INTEGER,dpan_digest TEXT,dpan_four TEXT,fpan_digest TEXT,"
            + "fpan_four TEXT,is_default_card TEXT,card_type INTEGER,card_status INTEGER,issuer_id TEXT,"
            + "status_update_time LONG,is_new_applet TEXT,cardCategory TEXT,appletVersion TEXT,"
            + "isOpenQrCode INTEGER,petalPayStatus INTEGER,huaweiPayStatus INTEGER,source TEXT,"
            + "sourceBindId TEXT,bankIssuerId TEXT,limitSingleTrans LONG,limitSumDay LONG,bankName TEXT,"
            + "fullCardNumFlag TEXT,tokenTwoIssuerId TEXT,cardRefId TEXT,bindChannelListJson TEXT,"
            + "bindExtraCardInfoListJson TEXT,hwMPanId TEXT,qrTokenId TEXT,deletingRefId TEXT,bindType TEXT);");
        LogC.debug(TAG, "createCombinationBankCardInfo end");
    }

    public final void createEuropeBankBalanceTable(SQLiteDatabase db) {
        LogC.infoWithFlag(TAG, "create createEuropeOpenBankAccountBalanceTable table begin", false);
        // id is a TEXT primary key, and account_id is a plain column with no foreign key.
        db.execSQL("CREATE TABLE t_europe_bank_account_balance(id TEXT PRIMARY KEY,account_id TEXT,amount TEXT,"
            + "currency TEXT,type TEXT);");
        LogC.infoWithFlag(TAG, "create createEuropeOpenBankAccountBalanceTable table end", false);
    }

    /**
     * A subclass of SQLiteException and so of android.database.SQLException. The SQLException
     * catches in this class would also catch it, but SQLiteOpenHelper calls onDowngrade outside
     * them.
     */
    public static class SQLiteDowngradeFailedException extends SQLiteException {
        public SQLiteDowngradeFailedException() {
            super();
        }

        public SQLiteDowngradeFailedException(final String error) {
            super(error);
        }
    }
}
