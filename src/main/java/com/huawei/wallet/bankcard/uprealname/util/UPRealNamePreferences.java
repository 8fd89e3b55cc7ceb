/*
 * Lazily created single preferences store backed by the "real_name_sp" file. Its string read
 * returns the caller's default instead of throwing when the stored value has another type.
 */
package com.huawei.wallet.bankcard.uprealname.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public final class UPRealNamePreferences extends BaseSharedPreferences {
    public static final byte[] INSTANCE_LOCK = new byte[0];
    public static final String LOG_TAG = "UPRealNamePreferences";
    public static final String SP_NAME = "real_name_sp";
    public static volatile UPRealNamePreferences instance = null;

    /**
     * The context argument is not used, because the base class receives only the store name.
     */
    public UPRealNamePreferences(Context context) {
        super(SP_NAME);
    }

    /**
     * Double-checked locking on INSTANCE_LOCK with the volatile field creates one instance, and
     * only the first caller's application context is ever passed in.
     */
    public static UPRealNamePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new UPRealNamePreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String readString(String key, String defaultValue) {
        try {
            return this.sharedPreferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "occur ClassCastException", false);
            return defaultValue;
        }
    }
}
