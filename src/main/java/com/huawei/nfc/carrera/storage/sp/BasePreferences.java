/*
 * Gives a process-wide singleton over one private SharedPreferences file, with typed getters and
 * setters that write synchronously through commit.
 */
package com.huawei.nfc.carrera.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

public final class BasePreferences {
    public static final String FILE_NAME = "Base_Business";

    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile BasePreferences instance = null;

    public SharedPreferences preferences = null;

    /**
     * With a null context, preferences stays null and every accessor below then throws
     * NullPointerException.
     */
    public BasePreferences(Context context) {
        if (context != null) {
            this.preferences = context.getApplicationContext().getSharedPreferences("Base_Business", Context.MODE_PRIVATE);
        }
    }

    /**
     * Only the context of the first successful call is used; later contexts are ignored, and a
     * first call with null fixes the singleton with no backing store.
     */
    public static BasePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BasePreferences(context);
                }
            }
        }
        return instance;
    }

    public boolean containsKey(String key) {
        return this.preferences.contains(key);
    }

    public void remove(String key) {
        // commit blocks until the change is written, unlike apply, so calling it on the main
        // thread costs disk time.
        this.preferences.edit().remove(key).commit();
    }

    public boolean hasKey(String key) {
        return this.preferences.contains(key);
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    public void putInt(String key, int data) {
        this.preferences.edit().putInt(key, data).commit();
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void putString(String key, String data) {
        this.preferences.edit().putString(key, data).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean data) {
        this.preferences.edit().putBoolean(key, data).commit();
    }

    /**
     * Same as putString; it adds no behaviour of its own.
     */
    public void putString2(String key, String data) {
        putString(key, data);
    }

    public void putBoolean2(String key, boolean data) {
        putBoolean(key, data);
    }
}
