/*
 * Typed SharedPreferences accessors over FoundPreferences, plus object storage as JSON through
 * iParcelFormat.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.text.TextUtils;

public class PreferencesUtils extends FoundPreferences {

    public void saveInt(String key, int value) {
        // commit writes synchronously on the calling thread, as do the other save methods.
        editor().putInt(key, value).commit();
    }


    public int getInt(String key) {
        // Missing keys read as 0, false or "", unless a default is passed to the overloads.
        return spf().getInt(key, 0);
    }

    public void saveBoolean(final String key, final boolean value) {
        editor().putBoolean(key, value).commit();
    }


    public boolean getBoolean(String key) {
        return spf().getBoolean(key, false);
    }


    public boolean getBoolean(String key, boolean defValue) {
        return spf().getBoolean(key, defValue);
    }


    public void saveString(String key, String value) {
        editor().putString(key, value).commit();
    }


    public String getString(String key) {
        return spf().getString(key, "");
    }


    public String getString(String key, String defValue) {
        return spf().getString(key, defValue);
    }


    public void saveObject(String key, Object object) {
        String encodeText = iParcelFormat.string(object);
        // If serialization fails and yields "", nothing is written and any old value is kept.
        if (!TextUtils.isEmpty(encodeText)) {
            saveString(key, encodeText);
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String text = getString(key);
        // Returns null for a missing or empty entry, and also when the JSON cannot be parsed into
        // clazz.
        if (!TextUtils.isEmpty(text)) {
            return iParcelFormat.object(text, clazz);
        }
        return null;
    }


}
