// Stand-in for com.alipay.android.app.sys.GlobalContext (the Alipay mobile cashier SDK, a payment
// app that is not rebuilt): the cashier's global state: its context, configuration and user.
package com.alipay.android.app.sys;

import android.content.Context;

import com.alipay.android.app.helper.MspConfig;

public final class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();

    private Context context;
    private MspConfig config;
    private String userId;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MspConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
