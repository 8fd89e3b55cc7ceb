/*
 * Keeps one shared, mutable Android Context; the nested Holder creates that single instance on
 * first access, and callers set and read it.
 */
package com.huawei.petalpay;

import android.content.Context;

public final class ContextHolder2 {
    public Context context;

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public static final class Holder {
        public static final ContextHolder2 INSTANCE = new ContextHolder2();
    }
}
