package com.huawei.hms.hatool;

import android.content.Context;

/**
 * SharedPreferences读写，文件名加"hms_"前缀；无上下文时读返回默认值，写不做任何事
 */
public final class SharedPreferencesHelper {
    private SharedPreferencesHelper() {
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("hms_" + file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("hms_" + file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
