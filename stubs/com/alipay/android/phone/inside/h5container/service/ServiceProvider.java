// Stand-in for com.alipay.android.phone.inside.h5container.service.ServiceProvider (the Alipay
// Inside SDK, a payment service that is not rebuilt): the registry of services by name.
package com.alipay.android.phone.inside.h5container.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceProvider {
    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        return (T) services.get(name);
    }

    public void putService(String name, Object service) {
        services.put(name, service);
    }
}
