/*
 * Keeps a key string and a last-query timestamp in a shared preferences file opened in
 * multi-process mode, through one lazily created instance per process. Every read and write holds
 * the instance lock, and writes use commit, so they are on disk before the call returns.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.UaStore;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;

public class UaSharedPrefs implements UaStore {

    private static final String LAST_QUERY_TIME_KEY = "last_query_time";

    private static final String PREFS_NAME = "HiAdSharedPreferences_ua";

    /**
     * Hiad 文件 sp key
     */
    private static final String UA_KEY_NAME = "ua_key";

    private static UaSharedPrefs instance;

    private static final byte[] CLASS_LOCK = new byte[0];

    private final byte[] lock = new byte[0];

    private Context appContext;

    private UaSharedPrefs(Context context) {
        // Only the context from the first getInstance call is used; contexts passed later are
        // ignored.
        this.appContext = ContextUtils.getStorageContext(context.getApplicationContext());
    }

    public static UaSharedPrefs getInstance(Context context) {
        return createInstance(context);
    }

    private static UaSharedPrefs createInstance(Context context) {
        synchronized (CLASS_LOCK) {
            if (instance == null) {
                instance = new UaSharedPrefs(context);
            }

            return instance;
        }
    }

    private SharedPreferences getPrefs() {
        return this.appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
    }


    @Override
    public String getUaKey() {
        synchronized (this.lock) {
            // Returns an empty string when no key has been stored yet.
            return getPrefs().getString(UA_KEY_NAME, "");
        }
    }

    @Override
    public long getLastQueryTime() {
        synchronized (this.lock) {
            // A result of 0 means no query time has been saved.
            return getPrefs().getLong(LAST_QUERY_TIME_KEY, 0);
        }
    }

    @Override
    public void setLastQueryTime(long t) {
        synchronized (this.lock) {
            getPrefs().edit().putLong(LAST_QUERY_TIME_KEY, t).commit();
        }
    }

    @Override
    public void setUaKey(String uaKey) {
        // Null or empty keys are ignored, so this method can never clear a stored key.
        if (TextUtils.isEmpty(uaKey)) {
            return;
        }
        synchronized (this.lock) {
            getPrefs().edit().putString(UA_KEY_NAME, uaKey).commit();
        }
    }
}
