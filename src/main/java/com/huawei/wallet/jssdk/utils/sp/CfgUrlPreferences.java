/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton. Reads
 * are typed and take a default supplied by the caller, and writes are persisted synchronously. The
 * first getInstance call fixes both the context and the file name, and later calls return that
 * same instance whatever arguments they pass.
 */
package com.huawei.wallet.jssdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class CfgUrlPreferences {
    private static final byte[] SYNC_LOCK = new byte[0];
    private static volatile CfgUrlPreferences instance = null;
    private Context mContext;
    private SharedPreferences sp = null;

    private CfgUrlPreferences(Context context, String name) {
        this.mContext = context;
        this.sp = this.mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static CfgUrlPreferences getInstance(Context context, String name) {
        if (instance == null) {
            byte[] lock = SYNC_LOCK;
            // Double-checked locking: the volatile field and this second null test inside the lock
            // ensure that concurrent first callers create only one instance.
            synchronized (lock) {
                if (instance == null) {
                    // Keeping the application context rather than the caller's context stops the
                    // singleton from holding an Activity alive.
                    instance = new CfgUrlPreferences(context.getApplicationContext(), name);
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long default_value) {
        return this.sp.getLong(key, default_value);
    }

    public String getString(String key, String default_value) {
        return this.sp.getString(key, default_value);
    }

    public boolean putLong(String key, long default_value) {
        // commit writes synchronously and returns whether the write succeeded, so the boolean
        // reflects the persisted result; default_value is the value that gets stored.
        return this.sp.edit().putLong(key, default_value).commit();
    }

    public boolean putString(String key, String default_value) {
        return this.sp.edit().putString(key, default_value).commit();
    }
}
