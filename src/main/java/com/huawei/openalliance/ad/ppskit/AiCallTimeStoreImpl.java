/*
 * Stores per-key last call timestamps in a private SharedPreferences file and answers whether a
 * key was called within a given number of minutes. One instance per process is created lazily
 * under a static lock, and reads and writes go through a separate instance lock. isWithinInterval
 * reads through getLastCallTime, so a key that was never set reads as 0 and counts as outside the
 * interval.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

public class AiCallTimeStoreImpl implements AiCallTimeStore{

    private static final String TAG = "AiSpHandler";
    private static final String SP_FILE_NAME = "HiAd_ai_rec_engine_cfg";

    private static final byte[] INSTANCE_LOCK = new byte[0];
    private static AiCallTimeStore instance;
    /**
     * Instance lock around the preferences read in getLastCallTime and the write in
     * setLastCallTime.
     */
    private final byte[] lock = new byte[0];

    private final SharedPreferences prefs;



    public static AiCallTimeStore getInstance(Context context) {
        return createInstance(context);
    }

    @Override
    public long getLastCallTime(String key) {
        synchronized (lock) {
            return prefs.getLong(key, 0);
        }
    }

    @Override
    public void setLastCallTime(String key, long timestamp) {
        // Blank keys are dropped without writing anything.
        if (StringUtils2.isBlank(key)) {
            return;
        }
        synchronized (lock) {
            // commit() writes synchronously and returns only when the write has finished.
            prefs.edit().putLong(key, timestamp).commit();
        }
    }

    @Override
    public boolean isWithinInterval(String key, int intervalMinute) {
        long lastCallTime = getLastCallTime(key);
        AdLogger.debug(TAG, "key: %s,lastCallTime: %s,intervalMinute: %s", key, lastCallTime, intervalMinute);
        if (lastCallTime <= 0) {
            return false;
        }

        long now = ReceiverUtils.currentTimeMillis();
        // Example: a last call at 1,000,000 ms with intervalMinute 5 gives a bound of 1,300,000
        // ms; now = 1,200,000 returns true, now = 1,300,000 returns false. The 60000L literal
        // keeps the multiplication in long arithmetic.
        return now < lastCallTime + intervalMinute * 60000L;
    }

    private AiCallTimeStoreImpl(Context context) {
        // Starts from the application context, not the caller's context, and opens the preferences
        // file on the storage context derived from it.
        context = ContextUtils.getStorageContext(context.getApplicationContext());
        this.prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context passed by the first caller builds the instance; later calls get the same
     * instance whatever context they pass.
     */
    private static AiCallTimeStore createInstance(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (AiCallTimeStoreImpl.instance == null) {
                AiCallTimeStoreImpl.instance = new AiCallTimeStoreImpl(context);
            }
            return AiCallTimeStoreImpl.instance;
        }
    }
}
