/*
 * Keeps one shared SharedPreferences store named "wallet_grs" behind a lazily built singleton.
 * getInstance and w both return it, creating it at most once under LOCK from the application
 * context. The single-key read, write and contains methods delegate to the base class's accessors,
 * while saveAll opens one editor for a whole map.
 */
package com.huawei.wallet.logic.overseas.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.Map;

public class OverSeasPreferences extends BaseSharedPreferences {

    public static final String WALLET_GRS_NAME = "wallet_grs";

    public static final String SUPPORT_BUSINESS_KEY = "support_business_for_code";

    public static final Object LOCK = new Object();

    /**
     * Volatile, so a thread that skips the synchronized block sees a fully built instance rather
     * than a partly constructed one.
     */
    public static volatile OverSeasPreferences instance;

    public OverSeasPreferences(Context context) {
        super(context, WALLET_GRS_NAME);
    }

    public static OverSeasPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so an Activity
                    // passed in is not held alive by the singleton.
                    instance = new OverSeasPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public void saveAll(Map<String, String> map) {
        // Returns without writing when the base class's isValid check fails; a null or empty map
        // also writes nothing.
        if (!isValid()) {
            return;
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so every entry of the map is stored in one write; its
        // boolean result is ignored.
        editor.commit();
    }

    public static OverSeasPreferences w(Context context) {
        return getInstance(context);
    }

    public String x(String key, String defValue) {
        return getString(key, defValue);
    }

    public void o(String key, String value) {
        putString(key, value);
    }

    public void setStringValue(String key, String value) {
        putString(key, value);
    }

    public void putStringValue(String key, String value) {
        putString(key, value);
    }

    public boolean getBooleanValue(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    /**
     * Whether a value is stored under the key, so it can be answered locally.
     */
    public boolean isSupported(String key) {
        return contains(key);
    }
}
