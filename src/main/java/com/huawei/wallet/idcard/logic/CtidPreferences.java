package com.huawei.wallet.idcard.logic;

import android.content.Context;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

/**
 * The identity card settings file "CTID_Properties". The first caller's context builds the
 * singleton.
 */
public final class CtidPreferences extends BaseSharedPreferences {
    private static volatile CtidPreferences instance;

    private CtidPreferences(Context context) {
        super(context, "CTID_Properties");
    }

    public static CtidPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (CtidPreferences.class) {
                if (instance == null) {
                    instance = new CtidPreferences(context);
                }
            }
        }
        return instance;
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void saveInt(String key, int value) {
        putInt(key, value);
    }

    public void saveLong(String key, long value) {
        putLong(key, value);
    }
}
