package com.huawei.oto.storage.sp;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

/**
 * The life-service (OTO) preference file, on the process-wide application context; made again
 * while that context is not yet set.
 */
public final class OTOPreferences extends BaseSharedPreferences {
    private static volatile OTOPreferences instance;

    private OTOPreferences() {
        super("oto_preferences");
    }

    public static OTOPreferences getInstance() {
        if (instance == null || !instance.isValid()) {
            synchronized (OTOPreferences.class) {
                if (instance == null || !instance.isValid()) {
                    instance = new OTOPreferences();
                }
            }
        }
        return instance;
    }

    public void putString4(String key, String value) {
        putString(key, value);
    }
}
