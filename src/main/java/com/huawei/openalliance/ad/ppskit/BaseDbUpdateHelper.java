package com.huawei.openalliance.ad.ppskit;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.openalliance.ad.ppskit.db.bean.BaseDbRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and drops the tables of a database: one table for each record type that
 * {@link #registerRecords()} puts in both lists.
 */
public abstract class BaseDbUpdateHelper {
    protected final BaseDbHelper dbHelper;

    protected final List<BaseDbRecord> records = new ArrayList<>();

    protected final List<BaseDbRecord> recordList = new ArrayList<>();

    protected BaseDbUpdateHelper(BaseDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        registerRecords();
    }

    public abstract String getTag();

    public abstract void registerRecords();

    public void createTables(SQLiteDatabase db) {
        for (BaseDbRecord record : recordList) {
            String columns = record.getTableInfo();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + record.getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + (columns.isEmpty() ? "" : ", " + columns) + ")");
        }
    }

    public void dropTables(SQLiteDatabase db) {
        for (BaseDbRecord record : recordList) {
            db.execSQL("DROP TABLE IF EXISTS " + record.getTableName());
        }
    }
}
