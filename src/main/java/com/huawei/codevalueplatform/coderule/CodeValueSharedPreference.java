package com.huawei.codevalueplatform.coderule;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * The code value platform's own preference file: the saved rules and their download bookkeeping.
 */
public class CodeValueSharedPreference {
    public static final String FILE_NAME = "code_value_platform";

    private final SharedPreferences preferences;

    public CodeValueSharedPreference() {
        preferences = BaseCommonContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
