/*
 * Provides one lazily created, shared wrapper around a single named preference file. Its typed
 * getters simply forward to the base class readers with the caller's default.
 */
package com.huawei.nfc.openapi.impl.openservice.util;

import android.content.Context;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class CoinPaySPUtil extends BaseSharedPreferences {
    public static final byte[] LOCK = new byte[0];
    public static final String PREF_NAME = "paychange_share_pref";
    public static volatile CoinPaySPUtil instance;

    public CoinPaySPUtil(Context context) {
        // Built from the application context, so the shared instance does not hold on to the
        // caller's activity or service.
        super(context.getApplicationContext(), PREF_NAME);
    }

    /**
     * Double-checked locking on LOCK: only the first call creates the instance, and later contexts
     * are ignored.
     */
    public static CoinPaySPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CoinPaySPUtil(context);
                }
            }
        }
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return super.getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return super.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return super.getInt(key, defValue);
    }

    public Long getLongValue(String key, Long defValue) {
        return super.getLong(key, defValue);
    }
}
