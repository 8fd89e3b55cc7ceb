/*
 * Keeps one process-wide helper for the main ad database, created lazily under a lock after the
 * database file has been migrated, and counts every caller in the inherited shared reference
 * counter. If the database is corrupt, the error handler deletes the file and swaps in a fresh
 * singleton, then reports how the attempt went. Schema updates go through a new AdsDbOperator, and
 * stored versions below a minimum are refused.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.handlers.DEMigrationHandler;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * database helper. provide database access.
 */
public final class AdsDbHelper extends BaseDbHelper {

    private static final String TAG = "AdsCore.DbHelper";

    /**
     * 数据库最低支持版本
     */
    private static final int MIN_VERSION = 83;

    /**
     * Shared by all instances, so the process gets at most three rebuilds: decrements to 2, 1 and
     * 0 allow a reset, and a fourth corruption gives -1 and is skipped.
     */
    private static final AtomicInteger retryCounter = new AtomicInteger(3);

    private static final byte[] LOCK = new byte[0];

    private static AdsDbHelper instance;

    public static AdsDbHelper getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // The migration runs only on first creation, before the helper opens the database.
                DEMigrationHandler migrationHandler = new DEMigrationHandler(context);
                migrationHandler.migrateDatabase(DbConstants.DB_NAME);
                Context appContext = ContextUtils.getStorageContext(context.getApplicationContext());
                instance = new AdsDbHelper(appContext);
            }
            // The count goes up on every call, including when the instance already existed.
            referenceCount.incrementAndGet();
            return instance;
        }
    }

    private AdsDbHelper(Context context) {
        super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                // 0: database rebuilt, 1: reset failed or skipped
                int resetResult = 1;
                try {
                    if (retryCounter.decrementAndGet() < 0) {
                        AdLogger.info(TAG, "try time more three");
                        return;
                    }
                    AdLogger.infoFormat(TAG, "reset time %s", retryCounter);
                    // The file is removed before the new helper is built, so the new helper opens
                    // an empty database instead of the corrupt one.
                    FileUtils.deleteFile(context.getDatabasePath(DbConstants.DB_NAME));
                    AdLogger.info(TAG, "delete dababases");
                    // This is the same lock as getInstance, so callers never see a half-assigned
                    // instance; references already handed out still point to the old helper.
                    synchronized (LOCK) {
                        instance = new AdsDbHelper(context);
                        AdLogger.info(TAG, "rebuilding databases");
                    }
                    // This is reached only after a rebuild; the finally block also runs after the
                    // early return, which then reports 1.
                    resetResult = 0;
                } catch (Exception e) {
                    AdLogger.error(TAG, "upgrade databases error");
                } finally {
                    // handle reset event
                    new AnalysisReporter(context)
                            .reportDbEvent(DbConstants.DB_NAME, DbConstants.DB_VERSION, DbConstants.DB_VERSION,
                            resetResult, "2100012");
                }
            }
        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isVersionSupported(int version) {
        // For example, a stored version of 82 is unsupported, while 83 and above are accepted.
        return version >= MIN_VERSION;
    }

    public AdsDbOperator newOperator() {
        return new AdsDbOperator(this);
    }

    @Override
    public BaseDbUpdateHelper getUpdateHelper() {
        return newOperator();
    }

    @Override
    public String getDbName() {
        return DbConstants.DB_NAME;
    }
}
