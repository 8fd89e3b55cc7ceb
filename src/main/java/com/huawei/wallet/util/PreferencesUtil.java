/*
 * Holds one process-wide BaseSharedPreferences instance for the wallet, created lazily with
 * double-checked locking on LOCK. The volatile field makes the constructed object visible to
 * threads that skip the lock.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public final class PreferencesUtil extends BaseSharedPreferences {
    public static volatile PreferencesUtil instance;
    public static final byte[] LOCK = new byte[0];
    public static final String LOSS_MODE_SP_NAME = "loss_mode_sp";

    public PreferencesUtil(Context context, String subSpName) {
        super(context, subSpName);
    }

    /**
     * The subSpName of the first call decides which store the single instance uses. Later calls
     * return that same instance whatever name they pass.
     */
    public static PreferencesUtil getInstance(Context context, String subSpName) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is stored instead of the caller's, so an Activity
                    // passed in is not kept alive by the singleton.
                    instance = new PreferencesUtil(context.getApplicationContext(), subSpName);
                }
            }
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static PreferencesUtil w(Context context, String subSpName) {
        return getInstance(context, subSpName);
    }

    /**
     * Same as getBoolean with the given default.
     */
    public boolean h(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
