package com.huawei.petalpayomnisdk;

import android.content.Context;

/**
 * The application context of the app that uses the omni pay SDK.
 */
public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    private volatile Context context;

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }
}
