package com.huawei.petalpay;

/**
 * Callback of a running interceptor chain that can also end it.
 */
public interface RealInterceptorCallback extends InterceptorCallback {
    /** Stops the chain here. */
    void stop();

    /** Ends the chain and runs its finish callback. */
    void finish();
}
