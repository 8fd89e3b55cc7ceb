/*
 * Lazily creates one process-wide wrapper over a private SharedPreferences file. Its two getters
 * fall back to the caller's default whenever the file could not be opened.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class KeyPreferences {
    /**
     * This zero-length array serves only as the lock object.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private static final String HOTALK_PROPERTIES_NAME = "wallet_grs";

    private static volatile KeyPreferences sInstance = null;

    private SharedPreferences sp;

    /**
     * Uses the application context, so the singleton does not keep a passed activity alive. If
     * getSharedPreferences throws IllegalStateException, sp stays null.
     */
    private KeyPreferences(Context context) {
        try {
            sp = context.getApplicationContext().getSharedPreferences(HOTALK_PROPERTIES_NAME, Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            Log.e("KeyPreferences", "getSharedPreferences has IllegalStateException");
        }
    }

    /**
     * Obtain instance.
     *
     * @param context application context
     * @return KeyPreferences
     */
    public static KeyPreferences getInstance(Context context) {
        // Double-checked locking on the volatile sInstance. The context of the first call wins,
        // and contexts passed in later calls are ignored.
        if (sInstance == null) {
            synchronized (SYNC_LOCK) {
                if (sInstance == null) {
                    sInstance = new KeyPreferences(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * getBoolean.
     *
     * @param key          key
     * @param defaultValue def
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // When sp is null, every getter returns the given default.
        if (sp == null) {
            return defaultValue;
        }
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * getString.
     *
     * @param key          key
     * @param defaultValue def
     * @return String
     */
    public String getString(String key, String defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getString(key, defaultValue);
    }
}
