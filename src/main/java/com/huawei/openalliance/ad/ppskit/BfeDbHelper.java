/*
 * Keeps one process-wide helper for the separate bfe database, created lazily under a lock with a
 * storage context. Each getInstance call increments the shared reference count. Schema updates are
 * delegated to a new BfeDbUpdateHelper; unlike the main helper, it does no migration and sets no
 * corruption handler.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;

/**
 * bfe db helper
 */
public final class BfeDbHelper extends BaseDbHelper {
    private static final String TAG = "BFE.DbHelper";

    private static final byte[] LOCK = new byte[0];

    private static BfeDbHelper instance;

    public static BfeDbHelper getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                Context appContext = ContextUtils.getStorageContext(context.getApplicationContext());
                instance = new BfeDbHelper(appContext);
            }
            referenceCount.incrementAndGet();
            return instance;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private BfeDbHelper(Context context) {
        super(context, DbConstants.BFE_DB_NAME, null, DbConstants.BFE_DB_VERSION);
    }

    public BfeDbUpdateHelper newUpdateHelper() {
        return new BfeDbUpdateHelper(this);
    }

    @Override
    public BaseDbUpdateHelper getUpdateHelper() {
        // A new update helper is built on each call.
        return newUpdateHelper();
    }

    @Override
    public String getDbName() {
        return DbConstants.BFE_DB_NAME;
    }
}
