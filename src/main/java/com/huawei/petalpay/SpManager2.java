/*
 * A process-wide wrapper, created on first use, around the private petal_checkout_sp preferences
 * file. getInstance builds a single instance with double-checked locking on a volatile field, so
 * only the first caller's context is ever used. Writes go through apply, so they are queued and
 * not written to disk before the call returns.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用户SP文件存储
 */
public final class SpManager2 {
    public SharedPreferences preferences;

    public static volatile SpManager2 instance;

    public static final Object lock = new Object();

    public static SpManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SpManager2(context);
                }
            }
        }
        return instance;
    }

    public SpManager2(Context context) {
        // With a null context, preferences stays null, yet getInstance still caches this instance,
        // so its later gets and puts dereference a null preferences field.
        if (context == null) {
            PetalPayLogger.log("SPManager",
                "init SPManager but context is null");
            return;
        }

        // Uses the application context, so the preferences are not tied to the caller's activity.
        preferences = context.getApplicationContext()
            .getSharedPreferences("petal_checkout_sp", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // An empty key or value is rejected, so this method never stores an empty string.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtil3.logError("SPManager", "in putString(), key or value illegal", false);
            return;
        }
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // An empty key returns defValue without reading the file.
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("SPManager", "in getString(), key illegal", false);
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("SPManager", "in putLong(), key illegal", false);
            return;
        }
        preferences.edit().putLong(key, value).apply();
    }
}
