/*
 * Keeps one shared instance whose methods forward the Android context to and from the
 * BaseCommonContext singleton, so both read the same context; init, initContext and setContext all
 * just store it there.
 */
package com.huawei.pay.system.context;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;

public final class PayCommonContext {
    public static PayCommonContext INSTANCE = new PayCommonContext();

    public static PayCommonContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public void setContext(Context ctx) {
        BaseCommonContext.getInstance().setContext(ctx);
    }

    public Context getApplicationContext() {
        // Calls getApplicationContext on the held context with no null check, so a context has to
        // be stored first.
        return getContext().getApplicationContext();
    }

    public void init(Context ctx) {
        setContext(ctx);
    }

    public void initContext(Context ctx) {
        setContext(ctx);
    }
}
