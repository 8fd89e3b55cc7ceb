package com.huawei.wallet.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallet's shared database. Modules register their create statements and an upgrade
 * listener; statements registered after the database is open run at once, so every statement
 * must be "create ... if not exists".
 */
public final class WalletDBManager {
    public static final String DB_NAME = "wallet.db";

    public static final int DB_VERSION = 1;

    private static final String TAG = "WalletDBManager";

    private static final List<String> CREATE_SQLS = new CopyOnWriteArrayList<>();

    private static final List<OnSqliteUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static volatile SQLiteDatabase database;

    private WalletDBManager() {
    }

    /**
     * Opens the database once; later calls keep the open one.
     */
    public static synchronized void init(Context context) {
        if (database != null || context == null) {
            return;
        }
        try {
            database = new Helper(context.getApplicationContext()).getWritableDatabase();
        } catch (SQLiteException e) {
            LogC.error(TAG, "open database failed");
        }
    }

    /**
     * Null until init has opened the database.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static SQLiteDatabase getDB() {
        return database;
    }

    public static SQLiteDatabase b() {
        return database;
    }

    public static synchronized void addCreateTableSql(String sql) {
        if (sql == null || CREATE_SQLS.contains(sql)) {
            return;
        }
        CREATE_SQLS.add(sql);
        if (database != null) {
            database.execSQL(sql);
        }
    }

    public static void registerCreateTableSql(String sql) {
        addCreateTableSql(sql);
    }

    public static void setOnSqliteUpdateListener(OnSqliteUpdateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            List<String> sqls = new ArrayList<>(Arrays.asList(TbScript.getCreateSqls()));
            sqls.addAll(CREATE_SQLS);
            for (String sql : sqls) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (OnSqliteUpdateListener listener : LISTENERS) {
                listener.onUpdate(db, oldVersion, newVersion);
            }
            onCreate(db);
        }
    }
}
