// Stand-in for com.alipay.android.app.helper.MspConfig (the Alipay mobile cashier SDK, a payment
// app that is not rebuilt): the cashier's configuration; nothing is configured here.
package com.alipay.android.app.helper;

import android.content.Context;

public final class MspConfig {
    private static final MspConfig INSTANCE = new MspConfig();

    public static MspConfig getInstance() {
        return INSTANCE;
    }

    public static String getUserAgentSuffix(Context context) {
        return "";
    }

    public String getCallbackScheme() {
        return "";
    }
}
