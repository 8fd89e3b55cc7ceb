/*
 * Process-wide wrapper over the private "Support_Business" shared preferences file, built once by
 * getInstance and then used for typed reads and synchronous writes of int, boolean and String
 * values by key.
 */
package com.huawei.wallet.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public final class SupportBusinessPreferences {

    private SharedPreferences preferences = null;

    public static volatile SupportBusinessPreferences instance;

    private static final byte[] LOCK = new byte[0];

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check stops two racing first callers from each building an instance. Only the context
     * from the first call is ever used.
     */
    public static SupportBusinessPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SupportBusinessPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * The application context is taken so the singleton keeps no Activity alive; with a null
     * context no preferences file is opened.
     */
    private SupportBusinessPreferences(Context context) {
        if (context != null) {
            preferences = context.getApplicationContext().getSharedPreferences("Support_Business", Context.MODE_PRIVATE);
        }
    }

    public boolean isContainsKey(String key) {
        return preferences.contains(key);
    }

    public int getValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * commit writes to storage before returning, and its success flag is dropped.
     */
    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

}
