/*
 * Stand-in for the video ability library's SharedPreferences store: one preferences file per
 * store name ("hvi_default" when none is given). Doubles are kept as their long bits.
 */
package com.huawei.hvi.ability.component.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hvi.ability.util.AppContext;

import java.util.Map;

public final class SPStoreUtil {
    private static final String DEFAULT_NAME = "hvi_default";

    private SPStoreUtil() {
    }

    private static SharedPreferences prefs(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(String name, String key, Object value) {
        SharedPreferences.Editor editor = prefs(name).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return editor;
    }

    public static void put(String name, String key, Object value) {
        edit(name, key, value).apply();
    }

    public static void put(String key, boolean value) {
        put(DEFAULT_NAME, key, value);
    }

    /** As put(), but written synchronously. */
    public static boolean commit(String name, String key, Object value) {
        return edit(name, key, value).commit();
    }

    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    public static String getString(String name, String key) {
        return prefs(name).getString(key, null);
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static float getFloat(String name, String key, float defValue) {
        return prefs(name).getFloat(key, defValue);
    }

    public static double getDouble(String name, String key, double defValue) {
        SharedPreferences sp = prefs(name);
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : defValue;
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(DEFAULT_NAME, key, false);
    }

    public static Map<String, ?> getAll(String name) {
        return prefs(name).getAll();
    }

    public static void remove(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }

    public static void clear(String name) {
        prefs(name).edit().clear().apply();
    }
}
