package com.huawei.dcep.base.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.dcep.base.db.transrecord.DcepTransRecordDao;
import com.huawei.dcep.base.db.transrecord.DcepTransRecordDao_Impl;

import java.util.HashMap;

/**
 * Room's implementation of AppDatabase (the form its annotation processor gives), found by Room by name.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String TABLE = "DcepTransRecord";

    private volatile DcepTransRecordDao transRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `DcepTransRecord` (`dcep_trans_record_creditorWalletId` TEXT, "
                        + "`dcep_trans_record_debtorWalletId` TEXT, `dcep_trans_record_transIndx` TEXT NOT NULL, "
                        + "`dcep_trans_record_tranTms` TEXT, `dcep_trans_record_amount` TEXT, "
                        + "`dcep_trans_record_tranType` TEXT, `dcep_trans_record_tranStatus` TEXT, "
                        + "PRIMARY KEY(`dcep_trans_record_transIndx`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DcepTransRecord`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback roomCallback : mCallbacks) {
                        roomCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate, "dcep_trans_record_v1", "dcep_trans_record_v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `DcepTransRecord`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public DcepTransRecordDao transRecordDao() {
        if (transRecordDao == null) {
            synchronized (this) {
                if (transRecordDao == null) {
                    transRecordDao = new DcepTransRecordDao_Impl(this);
                }
            }
        }
        return transRecordDao;
    }
}
