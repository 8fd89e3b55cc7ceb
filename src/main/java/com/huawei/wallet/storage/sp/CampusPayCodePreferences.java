package com.huawei.wallet.storage.sp;

import android.content.Context;

/**
 * Campus-card payment codes and the payment type chosen for each product. The first caller's
 * context builds the singleton.
 */
public final class CampusPayCodePreferences extends BaseSharedPreferences {
    private static final byte[] LOCK = new byte[0];

    private static volatile CampusPayCodePreferences instance;

    private CampusPayCodePreferences(Context context) {
        super(context, "campus_pay_code_preferences");
    }

    public static CampusPayCodePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CampusPayCodePreferences(context);
                }
            }
        }
        return instance;
    }

    private static final String PAY_TYPE_PREFIX = "pay_type_";

    public void savePayType(String productId, String payType) {
        putString(PAY_TYPE_PREFIX + productId, payType);
    }

    public String getPayType(String productId) {
        return getString(PAY_TYPE_PREFIX + productId, "");
    }

    public String getPaymentType(String productId) {
        return getPayType(productId);
    }
}
