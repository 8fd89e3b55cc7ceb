// Stand-in for com.alipay.android.app.birdnest.FlybirdRuntime (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the cashier's template engine; none runs here.
package com.alipay.android.app.birdnest;

public final class FlybirdRuntime {
    private static final FlybirdRuntime INSTANCE = new FlybirdRuntime();

    public static FlybirdRuntime getInstance() {
        return INSTANCE;
    }

    public void release(int owner) {
    }
}
