package com.huawei.wallet.storage.sp;

import android.content.Context;

/**
 * Payment-code and safety-lock settings. The first caller's context builds the singleton.
 */
public final class PaymentCodePreferences extends BaseSharedPreferences {
    private static final byte[] LOCK = new byte[0];

    private static volatile PaymentCodePreferences instance;

    private PaymentCodePreferences(Context context) {
        super(context, "payment_code_preferences");
    }

    public static PaymentCodePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PaymentCodePreferences(context);
                }
            }
        }
        return instance;
    }

    public static PaymentCodePreferences w(Context context) {
        return getInstance(context);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

}
