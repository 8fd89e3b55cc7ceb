package com.huawei.wallet.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One named preferences file. Without a context nothing is stored: reads answer the caller's
 * default and writes are dropped. putString and remove commit at once and tell whether they
 * were stored; other writes are applied asynchronously.
 */
public class BaseSharedPreferences {
    public SharedPreferences sharedPreferences;

    public SharedPreferences preferences;

    public BaseSharedPreferences(Context context, String name) {
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sharedPreferences = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        preferences = sharedPreferences;
    }

    /**
     * Uses the process-wide application context.
     */
    public BaseSharedPreferences(String name) {
        this(BaseCommonContext.getContext(), name);
    }

    public boolean isValid() {
        return sharedPreferences != null;
    }

    public boolean isAvailable() {
        return isValid();
    }

    public boolean isInitialized() {
        return isValid();
    }

    public String getString(String key, String defValue) {
        return isValid() ? sharedPreferences.getString(key, defValue) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return isValid() ? sharedPreferences.getBoolean(key, defValue) : defValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return isValid() ? sharedPreferences.getInt(key, defValue) : defValue;
    }

    public long getLong(String key, long defValue) {
        return isValid() ? sharedPreferences.getLong(key, defValue) : defValue;
    }

    public float getFloat(String key, float defValue) {
        return isValid() ? sharedPreferences.getFloat(key, defValue) : defValue;
    }

    public void putFloat(String key, float value) {
        if (isValid()) {
            sharedPreferences.edit().putFloat(key, value).apply();
        }
    }

    public boolean putString(String key, String value) {
        return isValid() && sharedPreferences.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        if (isValid()) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        if (isValid()) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        if (isValid()) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    public String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void setValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setValue(String key, int value) {
        putInt(key, value);
    }

    public void setValue(String key, long value) {
        putLong(key, value);
    }

    /**
     * Stored as a JSON array of strings.
     */
    public void putStringList(String key, List<String> list) {
        putString(key, list == null ? null : new JSONArray(list).toString());
    }

    /**
     * Empty when nothing or no valid JSON array is stored.
     */
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        String json = getString(key, "");
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public boolean remove(String key) {
        return isValid() && sharedPreferences.edit().remove(key).commit();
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

    public boolean contains(String key) {
        return isValid() && sharedPreferences.contains(key);
    }

    public boolean containsKey(String key) {
        return contains(key);
    }

    public boolean b(String key) {
        return contains(key);
    }

    public void q(String key) {
        remove(key);
    }

    public int e(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long f(String key, long defValue) {
        return getLong(key, defValue);
    }

    public String g(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean h(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void o(String key) {
        remove(key);
    }

    public void s(String key, int value) {
        putInt(key, value);
    }

    public void s(String key, String value) {
        putString(key, value);
    }

    public void t(String key, long value) {
        putLong(key, value);
    }

    public void u(String key, String value) {
        putString(key, value);
    }

    public void v(String key, boolean value) {
        putBoolean(key, value);
    }

    public Map<String, ?> getAll() {
        return isValid() ? sharedPreferences.getAll() : Collections.<String, Object>emptyMap();
    }
}
