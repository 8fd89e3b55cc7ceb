/*
 * Gives one process-wide preferences store named Keys_Properties. It is built once through
 * double-checked locking on LOCK, and its typed getters delegate to the base class.
 */
package com.huawei.server.uniwallet.util;

import android.content.Context;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public final class KeyPreferences extends BaseSharedPreferences {

    public static final byte[] LOCK = new byte[0];

    public static final String KEYS_PROPERTIES_NAME = "Keys_Properties";

    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed instance.
     */
    public static volatile KeyPreferences instance = null;

    public KeyPreferences(Context context) {
        super(context, KEYS_PROPERTIES_NAME);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static KeyPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new KeyPreferences(context);
                }
            }
        }

        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public Long getLongValue(String key, Long defaultValue) {
        return getLong(key, defaultValue);
    }
}
