/*
 * Process-wide holder for one private SharedPreferences file, offering synchronous (commit) and
 * asynchronous (apply) string writes, plus long and string reads.
 */
package com.huawei.wallet.walletbase.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class CfgUrlPreferences {
    public static volatile CfgUrlPreferences instance = null;
    public static final byte[] lock = new byte[0];
    public Context context;
    public SharedPreferences prefs = null;

    public CfgUrlPreferences(Context context, String name) {
        this.context = context;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. The name given on the
     * first call fixes the file, so later calls with another name still get that first file. The
     * application context is stored rather than the caller's context.
     */
    public static CfgUrlPreferences getInstance(Context context, String name) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CfgUrlPreferences(context.getApplicationContext(), name);
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the write finishes and returns whether it succeeded; putStringAsync gives no
     * such result.
     */
    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

}
