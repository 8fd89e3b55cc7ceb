/*
 * Keeps one shared SharedPreferences store, named super_access_caches and opened in private mode,
 * for this feature. getInstance lazily creates the single instance with double-checked locking on
 * LOCK, and every later call returns that instance whatever context is passed. Reads go straight
 * to prefs, while writes reuse one editor and commit synchronously before returning.
 */
package com.huawei.wallet.superaccesscard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 */
public class SuperAccessSpManager {
    public static final byte[] LOCK = new byte[0];
    public static final String PREFS_NAME = "super_access_caches";
    public static volatile SuperAccessSpManager instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SuperAccessSpManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SuperAccessSpManager getInstance(Context context) {
        if (context == null) {
            // A null context yields null even when an instance already exists, so callers must
            // check the result.
            return null;
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SuperAccessSpManager(context);
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        // Removes every key in the store, not only keys written through this class.
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
