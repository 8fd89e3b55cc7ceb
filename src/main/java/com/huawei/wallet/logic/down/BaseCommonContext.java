package com.huawei.wallet.logic.down;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.huawei.pay.util.ActivityUtil;

/**
 * Process-wide holder of the application context. The singleton is itself a Context that wraps
 * the application context once one has been set; every setter keeps the application context, so
 * no short-lived context is held.
 */
public final class BaseCommonContext extends ContextWrapper {
    private static final BaseCommonContext INSTANCE = new BaseCommonContext();

    private static volatile Context sContext;

    private BaseCommonContext() {
        super(null);
    }

    public static BaseCommonContext getInstance() {
        return INSTANCE;
    }

    public static BaseCommonContext c() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Context a() {
        return sContext;
    }

    public static Context get() {
        return sContext;
    }

    public static Context getCurrentContext() {
        return sContext;
    }

    public static Application getApplication() {
        return sContext instanceof Application ? (Application) sContext : null;
    }

    public Context b() {
        return sContext;
    }

    public Activity getCurrentActivity() {
        return ActivityUtil.getCurrentActivity();
    }

    /**
     * Ignores null. The wrapper is bound to the first application context set.
     */
    public void setContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCE) {
            sContext = app;
            if (getBaseContext() == null) {
                attachBaseContext(app);
            }
        }
    }

    public void init(Context context) {
        setContext(context);
    }

    public void initContext(Context context) {
        setContext(context);
    }

    public void d(Context context) {
        setContext(context);
    }
}
