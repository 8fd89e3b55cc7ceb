package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the kit's databases: the tables are those of the records the update helper registers.
 * A database of a version the helper no longer supports is rebuilt empty.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {
    /** How many holders took the helper; each getInstance counts one. */
    protected static final AtomicInteger referenceCount = new AtomicInteger(0);

    protected BaseDbHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected BaseDbHelper(Context context, String name, CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public abstract String getTag();

    public abstract BaseDbUpdateHelper getUpdateHelper();

    public abstract String getDbName();

    /** Whether a database of this version can be upgraded in place. */
    public boolean isVersionSupported(int version) {
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        getUpdateHelper().createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BaseDbUpdateHelper helper = getUpdateHelper();
        if (!isVersionSupported(oldVersion)) {
            AdLogger.info(getTag(), "rebuild database of version %s", oldVersion);
            helper.dropTables(db);
        }
        helper.createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BaseDbUpdateHelper helper = getUpdateHelper();
        helper.dropTables(db);
        helper.createTables(db);
    }
}
