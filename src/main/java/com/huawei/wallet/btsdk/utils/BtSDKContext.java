package com.huawei.wallet.btsdk.utils;

import android.content.Context;

import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;

/**
 * Holds the application context that the BT SDK works in.
 */
public final class BtSDKContext {
    private static final BtSDKContext INSTANCE = new BtSDKContext();

    private Context context;

    private BtSDKContext() {
    }

    public static BtSDKContext getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and starts the device manager (adapter and switch receiver) on it. */
    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        setContext(ctx);
        if (BTDeviceManager.getInstance().context == null) {
            BTDeviceManager.getInstance().init(context);
        }
    }

    public void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public Context getContext() {
        return context;
    }
}
