// Stand-in for com.alipay.android.phone.inside.framework.service.ServiceExecutor (the Alipay Inside
// SDK, a payment service that is not rebuilt): runs the services of the SDK's plugins; no plugin is
// installed here, so a started service fails as not available (a callback hears of it on another
// thread, a moment later, as the callers wait for it).
package com.alipay.android.phone.inside.framework.service;

import android.os.Bundle;

public final class ServiceExecutor {
    private static final long CALLBACK_DELAY_MILLIS = 50L;

    private ServiceExecutor() {
    }

    private static IllegalStateException notAvailable(String name) {
        return new IllegalStateException("Inside service not available: " + name);
    }

    public static Object startServiceForResult(String name, Object params) {
        throw notAvailable(name);
    }

    public static Object executeService(String name, Object params) {
        throw notAvailable(name);
    }

    public static void startService(String name, Bundle params) {
    }

    public static void startServiceWithCallback(String name, Bundle params, IInsideServiceCallback callback) {
        new Thread(() -> {
            try {
                Thread.sleep(CALLBACK_DELAY_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            callback.onException(notAvailable(name));
        }, "InsideService").start();
    }
}
