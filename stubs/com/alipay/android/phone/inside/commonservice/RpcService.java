// Stand-in for com.alipay.android.phone.inside.commonservice.RpcService (the Alipay Inside SDK, a
// payment service that is not rebuilt): the RPC gateway to the Alipay servers; they are not
// reachable here, so every call of a proxy fails.
package com.alipay.android.phone.inside.commonservice;

import java.lang.reflect.Proxy;

public class RpcService {
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[] {facade}, (proxy, method, args) -> {
            throw new IllegalStateException("Alipay RPC gateway is not available: " + method.getName());
        });
    }
}
