/*
 * Wraps SharedPreferences reads, writes, removals and clears in static helpers that check their
 * inputs first. When the preferences object or key is missing, they log a warning and return a
 * fallback instead of throwing. Getters hand off to the typed SharedPreferences getter. Setters
 * obtain an editor and put one value, then either commit synchronously and report the outcome as a
 * boolean, or apply asynchronously and return nothing. getSpref resolves a named preferences file
 * from a Context, private mode by default, and getSpEditor builds on it, so callers can obtain the
 * object every other helper takes.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.Map;
import java.util.Set;

public final class SpUtils {
    private static final String TAG = "shared_pref";

    /**
     * Returns defaultVal when spref is null or tagName is null or empty; otherwise it returns the
     * stored int, or defaultVal if the key is absent. If the key holds another type, getInt throws
     * ClassCastException, and nothing here catches it.
     */
    public static int getValue(SharedPreferences spref, String tagName, int defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getSpValue] failed for in params invalid!");
            return defaultVal;
        }
        return spref.getInt(tagName, defaultVal);
    }

    /**
     * Synchronous write. commit() blocks until the change is persisted and returns true only on
     * success, so false covers invalid input, a missing editor and a failed disk write alike.
     */
    public static boolean setValue(SharedPreferences spref, String tagName, int tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        // A null editor is reported as failure rather than dereferenced; each setter, remover and
        // clear helper below repeats this guard.
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return false;
        }

        editor.putInt(tagName, tagValue);
        return editor.commit();
    }

    /**
     * Asynchronous write. apply() updates the in-memory values at once and writes to disk in the
     * background, so the caller never learns whether persistence succeeded and invalid input is
     * only logged.
     */
    public static void setValueAsync(SharedPreferences spref, String tagName, int tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return;
        }

        editor.putInt(tagName, tagValue);
        editor.apply();
    }

    /**
     * Same contract as the int getter, using getLong: defaultVal on invalid input or a missing
     * key.
     */
    public static long getValue(SharedPreferences spref, String tagName, long defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getSpValue] failed for in params invalid!");
            return defaultVal;
        }
        return spref.getLong(tagName, defaultVal);
    }

    /**
     * Same contract as the int getter, using getFloat.
     */
    public static float getValue(SharedPreferences spref, String tagName, float defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getSpValue] failed for in params invalid!");
            return defaultVal;
        }
        return spref.getFloat(tagName, defaultVal);
    }

    public static boolean setValue(SharedPreferences spref, String tagName, long tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return false;
        }

        editor.putLong(tagName, tagValue);
        return editor.commit();
    }

    public static void setValueAsync(SharedPreferences spref, String tagName, long tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return;
        }

        editor.putLong(tagName, tagValue);
        editor.apply();
    }

    /**
     * Unlike the numeric getters, invalid input yields null rather than defaultVal. For example,
     * getValue(null, "k", "x") returns null, so callers passing a non-null default must still
     * handle null.
     */
    public static String getValue(SharedPreferences spref, String tagName, String defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getSpValue] failed for in params invalid!");
            return null;
        }
        return spref.getString(tagName, defaultVal);
    }

    /**
     * Invalid input yields false whatever defaultVal is. For example, getValue(null, "k", true)
     * returns false, which looks the same as a stored false.
     */
    public static boolean getValue(SharedPreferences spref, String tagName, boolean defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getSpValue] failed for in params invalid!");
            return false;
        }
        return spref.getBoolean(tagName, defaultVal);
    }

    public static boolean setValue(SharedPreferences spref, String tagName, float tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return false;
        }

        editor.putFloat(tagName, tagValue);
        return editor.commit();
    }

    public static void setValueAsync(SharedPreferences spref, String tagName, float tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return;
        }

        editor.putFloat(tagName, tagValue);
        editor.apply();
    }

    /**
     * tagValue may be null; per the Editor contract, putString with null is equivalent to removing
     * the key.
     */
    public static boolean setValue(SharedPreferences spref, String tagName, String tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return false;
        }

        editor.putString(tagName, tagValue);
        return editor.commit();
    }

    /**
     * Asynchronous counterpart of the String setter; a null tagValue likewise removes the key, in
     * the background.
     */
    public static void setValueAsync(SharedPreferences spref, String tagName, String tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return;
        }

        editor.putString(tagName, tagValue);
        editor.apply();
    }

    public static boolean setValue(SharedPreferences spref, String tagName, boolean tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return false;
        }

        editor.putBoolean(tagName, tagValue);
        return editor.commit();
    }

    public static void setValueAsync(SharedPreferences spref, String tagName, boolean tagValue) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[setSpValue] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setSpValue] failed for pref editor get failed!");
            return;
        }

        editor.putBoolean(tagName, tagValue);
        editor.apply();
    }

    /**
     * Removes every key in this preferences file and commits, returning the commit result or false
     * for a null spref or missing editor.
     */
    public static boolean clear(SharedPreferences spref) {
        if (spref == null) {
            Logger.w(TAG, "[spClear] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[spClear] failed for get editor failed!");
            return false;
        }

        editor.clear();
        return editor.commit();
    }

    /**
     * Asynchronous clear; the in-memory map empties immediately while the disk write happens
     * later.
     */
    public static void clearAsync(SharedPreferences spref) {
        if (spref == null) {
            Logger.w(TAG, "[spClearAsync] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[spClearAsync] failed for get editor invalid!");
            return;
        }

        editor.clear();
        editor.apply();
    }

    /**
     * False for invalid input cannot be told apart from a key that is simply absent.
     */
    public static boolean contains(SharedPreferences spref, String tag) {
        if (spref == null || TextUtils.isEmpty(tag)) {
            Logger.w(TAG, "[spContains] failed for in params invalid!");
            return false;
        }
        return spref.contains(tag);
    }

    /**
     * Returns null only for a null spref; per the SharedPreferences contract, the returned map
     * must not be modified.
     */
    public static Map<String, ?> getAll(SharedPreferences spref) {
        if (spref == null) {
            Logger.w(TAG, "[spGetAll] failed for in params invalid!");
            return null;
        }
        return spref.getAll();
    }

    /**
     * Like the String getter, invalid input yields null rather than defaultVal.
     */
    public static Set<String> getStringSet(SharedPreferences spref, String tagName, Set<String> defaultVal) {
        if (spref == null || TextUtils.isEmpty(tagName)) {
            Logger.w(TAG, "[getStringSet] failed for in params invalid!");
            return null;
        }

        return spref.getStringSet(tagName, defaultVal);
    }

    /**
     * Deletes a single key and commits; false means invalid input, a missing editor or a failed
     * write.
     */
    public static boolean remove(SharedPreferences spref, String key) {
        if (spref == null || TextUtils.isEmpty(key)) {
            Logger.w(TAG, "[spRemove] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[spRemove] failed for get editor failed!");
            return false;
        }

        editor.remove(key);
        return editor.commit();
    }

    /**
     * Asynchronous removal through apply(), with no result reported.
     */
    public static void removeAsync(SharedPreferences spref, String key) {
        if (spref == null || TextUtils.isEmpty(key)) {
            Logger.w(TAG, "[spRemoveAsync] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[spRemoveAsync] failed for get editor failed!");
            return;
        }

        editor.remove(key);
        editor.apply();
    }

    /**
     * Unlike the String setter, a null set is rejected as invalid input instead of being handed to
     * the editor.
     */
    public static boolean setStringSet(SharedPreferences spref, String key, Set<String> val) {
        if (spref == null || TextUtils.isEmpty(key) || val == null) {
            Logger.w(TAG, "[setStringSet] failed for in params invalid!");
            return false;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setStringSet] failed for pref editor get failed!");
            return false;
        }

        editor.putStringSet(key, val);
        return editor.commit();
    }

    public static void setStringSetAsync(SharedPreferences spref, String key, Set<String> val) {
        if (spref == null || TextUtils.isEmpty(key) || val == null) {
            Logger.w(TAG, "[setStringSetAsync] failed for in params invalid!");
            return;
        }

        SharedPreferences.Editor editor = spref.edit();
        if (editor == null) {
            Logger.w(TAG, "[setStringSetAsync] failed for pref editor get failed!");
            return;
        }

        editor.putStringSet(key, val);
        editor.apply();
    }

    /**
     * Shortcut that fixes the mode to MODE_PRIVATE.
     */
    public static SharedPreferences.Editor getSpEditor(Context ctx, String spName) {
        return getSpEditor(ctx, spName, Context.MODE_PRIVATE);
    }

    /**
     * A null result from getSpref (null context or empty name) propagates as null. Nothing here
     * persists changes, so callers must call commit() or apply() on the returned editor
     * themselves.
     */
    public static SharedPreferences.Editor getSpEditor(Context ctx, String spName, int mode) {
        SharedPreferences spref = getSpref(ctx, spName, mode);
        if (spref == null) {
            return null;
        }

        SharedPreferences.Editor prefEditor = spref.edit();
        if (prefEditor == null) {
            Logger.w(TAG, "[getSpEditor] spName <" + spName + "> editor failed!");
            return null;
        }
        return prefEditor;
    }

    /**
     * Shortcut that fixes the mode to MODE_PRIVATE.
     */
    public static SharedPreferences getSpref(Context ctx, String spName) {
        return getSpref(ctx, spName, Context.MODE_PRIVATE);
    }

    /**
     * A null context or empty name yields null. Every helper above treats a null spref as invalid
     * input, so a failed lookup here degrades to defaults and false results rather than
     * exceptions.
     */
    public static SharedPreferences getSpref(Context ctx, String spName, int mode) {
        if (ctx == null || TextUtils.isEmpty(spName)) {
            Logger.w(TAG, "[getSpref] failed for in params invalid!");
            return null;
        }
        Logger.d(TAG, "[getSpref] result <" + spName + ">");
        return ctx.getSharedPreferences(spName, mode);
    }
}
