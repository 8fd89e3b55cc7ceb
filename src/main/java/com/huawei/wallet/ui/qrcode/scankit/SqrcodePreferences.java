/*
 * Wraps one private SharedPreferences file, "scanqrcodesp", behind a lazily created shared
 * instance. Each write calls commit, so it is stored synchronously before the method returns.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;
import android.content.SharedPreferences;

public final class SqrcodePreferences {
    public static final String PREFERENCES_NAME = "scanqrcodesp";
    /**
     * Created by the first getInstance call; later calls return it whatever context they pass.
     */
    public static SqrcodePreferences instance = null;
    public SharedPreferences sharedPreferences = null;

    public SqrcodePreferences(Context context) {
        // Built from the application context, so the instance does not hold on to an activity.
        this.sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SqrcodePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SqrcodePreferences(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.sharedPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.sharedPreferences.getString(key, defValue);
    }

    /**
     * Returns commit's result, true when the value was written; putString and remove discard that
     * result.
     */
    public boolean putBoolean(String key, boolean value) {
        return this.sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        this.sharedPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        this.sharedPreferences.edit().remove(key).commit();
    }
}
