package com.huawei.dcep.base.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.db.transrecord.DcepTransRecordDao;

/**
 * The digital-currency wallet's local database: the transaction records.
 */
@Database(entities = {DcepTransRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    static final String DB_NAME = "dcep_database";

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                        .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    public abstract DcepTransRecordDao transRecordDao();
}
