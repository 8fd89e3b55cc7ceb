package com.huawei.wallet.storage.sp;

import android.content.Context;

/**
 * Payment settings. The first caller's context builds the singleton.
 */
public final class PaySettingPreferences extends BaseSharedPreferences {
    private static final byte[] LOCK = new byte[0];

    private static volatile PaySettingPreferences instance;

    private PaySettingPreferences(Context context) {
        super(context, "pay_setting_preferences");
    }

    public static PaySettingPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PaySettingPreferences(context);
                }
            }
        }
        return instance;
    }

    public static PaySettingPreferences w(Context context) {
        return getInstance(context);
    }

    public void l(String key, int value) {
        putInt(key, value);
    }
}
