package com.huawei.opendevice.open;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the OAID settings in the app's shared preferences.
 */
public class OaidPreferences {
    private static final String FILE_NAME = "opendevice_oaid";

    private static final String KEY_DISABLE_COLLECTION = "disable_collection";

    private static final String KEY_RESET_OAID = "reset_oaid";

    private final SharedPreferences preferences;

    public OaidPreferences(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setDisableCollection(boolean disable) {
        preferences.edit().putBoolean(KEY_DISABLE_COLLECTION, disable).apply();
    }

    public boolean isDisableCollection() {
        return preferences.getBoolean(KEY_DISABLE_COLLECTION, false);
    }

    public void setResetOaid(boolean reset) {
        preferences.edit().putBoolean(KEY_RESET_OAID, reset).apply();
    }
}
