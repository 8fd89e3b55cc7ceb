/*
 * Static wrappers over Android SharedPreferences, addressed by file name and key; the overloads
 * without a file name use "default_cache". The ...ToSP writers, containsKeyInSP, removeFromSP and
 * getAllKeys always go through createDeviceProtectedStorageContext(). clear, put, remove,
 * getString, the four-argument get and the three-argument getStringFromSP use the given context
 * directly. The int, long and string readers and the five-argument get take a flag to choose
 * protected storage. A value saved by a ...ToSP writer is therefore read back through a reader
 * whose flag is true. Writes use apply() unless a boolean argument asks for commit(), and
 * removeFromSP always commits.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefUtil {
    /**
     * File used by every overload that takes no file name.
     */
    private static final String DEFAULT_FILENAME = "default_cache";
    private static final String TAG = "SharedPrefUtil";

    public static void clear(Context context) {
        clear(context, DEFAULT_FILENAME);
    }

    /**
     * Removes every key from the named file. apply() changes memory at once and writes to disk in
     * the background.
     */
    public static void clear(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, DEFAULT_FILENAME, key, defaultObject);
    }

    /**
     * Chooses the getter from the runtime type of defaultObject, so that argument must not be
     * null. A null default or an unsupported type such as Short returns null. If the stored value
     * has a different type, the SharedPreferences getter throws ClassCastException.
     */
    public static Object get(Context context, String name, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Object result = null;
        if (defaultObject instanceof String) {
            result = sp.getString(key, (String)defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = sp.getInt(key, (Integer)defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean)defaultObject);
        } else if (defaultObject instanceof Float) {
            result = sp.getFloat(key, (Float)defaultObject);
        } else if (defaultObject instanceof Double) {
            // Doubles are stored as floats, so a Double default comes back as a Float. Example:
            // 0.1 becomes "0.1" and then 0.1f.
            result = sp.getFloat(key, Float.parseFloat(defaultObject.toString()));
        } else if (defaultObject instanceof Long) {
            result = sp.getLong(key, (Long)defaultObject);
        }

        return result;
    }

    /**
     * get values from default_cache using key(String).
     */
    public static String getString(Context context, String key, String strDefault) {
        SharedPreferences sharePreferences = context.getSharedPreferences(DEFAULT_FILENAME, Context.MODE_PRIVATE);
        return sharePreferences.getString(key, strDefault);
    }

    /**
     * @param context context
     * @param key key
     * @param value value
     */
    public static void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILENAME, key, value);
    }

    /**
     * Uses the same type choice as get: a Double is written as a float. A null or unsupported
     * value writes nothing, though apply() still runs.
     */
    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Double) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        }

        editor.apply();
    }

    public static void remove(Context context, String key) {
        // In remove, the key comes before the file name, which is the opposite of put and get.
        remove(context, key, DEFAULT_FILENAME);
    }

    public static void remove(Context context, String key, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void saveIntToSP(Context context, String name, String key, int value) {
        saveIntToSP(context, name, key, value, false);
    }

    /**
     * slamApply true calls commit(), which blocks until written. False calls apply(), which
     * returns at once.
     */
    public static void saveIntToSP(Context context, String name, String key, int value, boolean slamApply) {
        Logger.d(TAG, "saveLongToSP. name: " + name + ", key: " + key + ", value: " + value);
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext().getSharedPreferences(name,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        if (slamApply) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static int getIntValueFromSP(Context context, String name, String key) {
        return getIntValueFromSP(context, name, key, true);
    }

    /**
     * Returns -1 both for a null context and for a missing key, so a stored -1 cannot be told
     * apart from an absent value. The default reads protected storage.
     */
    public static int getIntValueFromSP(Context context, String name, String key, boolean isCreateDeviceProtectedStorage) {
        if (context == null) {
            return -1;
        }
        Context sharedPreferenceContext = context;
        if (isCreateDeviceProtectedStorage) {
            sharedPreferenceContext = context.createDeviceProtectedStorageContext();
        }
        SharedPreferences preference = sharedPreferenceContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        int value = preference.getInt(key, -1);
        Logger.d(TAG, "getLongValueFromSP, name: " + name + ", key: " + key + ", value: " + value
                + ", protectStorage: " + isCreateDeviceProtectedStorage);
        return value;
    }
    public static void saveLongToSP(Context context, String name, String key, long value) {
        saveLongToSP(context, name, key, value, false);
    }

    /**
     * isSynchronous chooses commit() over apply(), as slamApply does for ints.
     */
    public static void saveLongToSP(Context context, String name, String key, long value, boolean isSynchronous) {
        Logger.d(TAG, "saveLongToSP. name: " + name + ", key: " + key + ", value: " + value);
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext().getSharedPreferences(name,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        if (isSynchronous) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static long getLongValueFromSP(Context context, String name, String key) {
        return getLongValueFromSP(context, name, key, true);
    }

    /**
     * Same -1 convention and protected-storage default as the int reader.
     */
    public static long getLongValueFromSP(Context context, String name, String key, boolean isCreateDeviceProtectedStorage) {
        if (context == null) {
            return -1;
        }
        Context sharedPreferenceContext = context;
        if (isCreateDeviceProtectedStorage) {
            sharedPreferenceContext = context.createDeviceProtectedStorageContext();
        }
        SharedPreferences preference = sharedPreferenceContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        long value = preference.getLong(key, -1);
        Logger.d(TAG, "getLongValueFromSP, name: " + name + ", key: " + key + ", value: " + value
            + ", protectStorage: " + isCreateDeviceProtectedStorage);
        return value;
    }

    public static void saveStringToSP(Context context, String name, String key, String value) {
        saveStringToSP(context, name, key, value, false);
    }

    /**
     * A null value returns before any write, so an existing entry is left as it was. putString
     * with null would remove it.
     */
    public static void saveStringToSP(Context context, String name, String key, String value, boolean slamApply) {
        Logger.d(TAG, "saveStringToSP. name: " + name + ", key: " + key + ", value: " + value);
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext().getSharedPreferences(name,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        if (slamApply) {
            editor.commit();
        } else {
            editor.apply();
        }
    }


    /**
     * Reads through the given context as is, and a missing key gives "". The four-argument
     * overload chooses the context.
     */
    public static String getStringFromSP(Context context, String name, String key) {
        SharedPreferences preference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String value = preference.getString(key, "");
        Logger.d(TAG, "getStringFromSP, name: " + name + ", key: " + key + ", value: " + value);
        return value;
    }

    /**
     * A null context gives "". When protectStorage is false, the plain context is used.
     */
    public static String getStringFromSP(Context context, String name, String key, boolean protectStorage) {
        if (context == null) {
            return "";
        }
        Context sharedPreferenceContext = context;
        if (protectStorage) {
            sharedPreferenceContext = context.createDeviceProtectedStorageContext();
        }
        return getStringFromSP(sharedPreferenceContext, name, key);
    }

    /**
     * A null context gives null. Otherwise this behaves like the four-argument get on the chosen
     * context.
     */
    public static Object get(Context context, String name, String key, Object defaultObject, boolean protectStorage) {
        if (context == null) {
            return null;
        }
        Context sharedPreferenceContext = context;
        if (protectStorage) {
            sharedPreferenceContext = context.createDeviceProtectedStorageContext();
        }
        return get(sharedPreferenceContext, name, key, defaultObject);
    }

    /**
     * A null or empty key gives false without opening the file.
     */
    public static boolean containsKeyInSP(Context context, String name, String key) {
        Logger.d(TAG, "containsKeyInSP. name: " + name + ", key: " + key);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        boolean result = false;

        SharedPreferences preference = context.createDeviceProtectedStorageContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        if (preference != null) {
            result = preference.contains(key);
        }

        return result;
    }

    /**
     * A null or empty key is ignored. Removal uses commit(), so it is on disk before the method
     * returns.
     */
    public static void removeFromSP(Context context, String name, String key) {
        Logger.d(TAG, "removeFromSP. name: " + name + ", key: " + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext().getSharedPreferences(name,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * get all keys from SharedPreferences
     *
     * @param context SharedPreferences Context
     * @param name SharedPreferences name
     * @return result SharedPreferences keys
     */
    public static Set<String> getAllKeys(Context context, String name) {
        // The empty HashSet is returned only when the preferences or their getAll() map is null.
        Set<String> result = new HashSet<>();
        Context mContext = context.createDeviceProtectedStorageContext();
        SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null && sp.getAll() != null) {
            result = sp.getAll().keySet();
        } else {
            Logger.w(TAG, name + " records is empty");
        }
        return result;
    }
}
