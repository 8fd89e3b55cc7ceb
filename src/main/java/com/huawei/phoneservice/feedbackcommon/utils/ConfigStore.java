package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

/**
 * Reads the feedback module's stored settings from the app's shared preferences.
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    /** The value stored under the key in the named preferences file; "" when there is none. */
    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
