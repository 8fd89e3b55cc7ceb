/*
 * Static helpers read and write string, int and long values in the private "hms_settings"
 * preference file, and can clear the whole file. Every method gets the file through
 * getSettingsPref. A null context makes reads return the caller's default and makes writes and the
 * clear return without doing anything, so callers need no null checks of their own.
 */
package com.huawei.hms.fwkcom.rc;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPref {
    private static final boolean DEBUG = false;
    private static final String SHARED_PREFERENCES_NAME = "hms_settings";
    private static final String TAG = "remoteconfig";

    /**
     * The public methods treat a null result from here as "no store available": readers return
     * defValue and writers return early.
     */
    private static SharedPreferences getSettingsPref(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSettings(Context context, String key, String defValue) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public static int getIntSettings(Context context, String key, int defValue) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static long getLongSettings(Context context, String key, long defValue) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp != null) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public static void setStringSettings(Context context, String key, String value) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        // commit() writes synchronously, so the value is persisted before the setter returns; its
        // boolean result is not checked.
        ed.commit();
    }

    public static void setIntSettings(Context context, String key, int value) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        ed.commit();
    }

    public static void setLongSettings(Context context, String key, long value) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    public static void clearSettingsPref(Context context) {
        SharedPreferences sp = getSettingsPref(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor ed = sp.edit();
        // Removes every key stored in hms_settings, whichever code wrote it.
        ed.clear();
        ed.commit();
    }
}
