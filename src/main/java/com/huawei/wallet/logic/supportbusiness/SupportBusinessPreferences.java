/*
 * Keeps one process-wide wrapper around the private "Support_Business" SharedPreferences file and
 * gives typed reads with defaults, writes and key removal for int, boolean and String values.
 * getInstance builds the wrapper on the first call only, so the context passed on any later call
 * is ignored. Each write or removal commits synchronously before it returns.
 */
package com.huawei.wallet.logic.supportbusiness;

import android.content.Context;
import android.content.SharedPreferences;

public final class SupportBusinessPreferences {
    private static final byte[] LOCK = new byte[0];
    public static volatile SupportBusinessPreferences instance = null;
    private SharedPreferences preferences = null;

    /**
     * The preferences field is set only when this constructor gets a non-null context, so the
     * first getInstance call must pass one for any accessor to have a store.
     */
    private SupportBusinessPreferences(Context context) {
        if (context != null) {
            this.preferences = context.getApplicationContext().getSharedPreferences("Support_Business", Context.MODE_PRIVATE);
        }
    }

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

    public boolean isContainsKey(String key) {
        return this.preferences.contains(key);
    }

    public int getValue(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void setValue(String key, int value) {
        this.preferences.edit().putInt(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, String value) {
        this.preferences.edit().putString(key, value).commit();
    }

    /**
     * Performs the same check as isContainsKey.
     */
    public boolean contains(String key) {
        return this.preferences.contains(key);
    }

    public void remove(String key) {
        this.preferences.edit().remove(key).commit();
    }
}
