package com.huawei.wallet.jssdk.core.message;

import com.huawei.wallet.jssdk.core.JSRequest;

import java.lang.reflect.Method;

/**
 * A JS-callable method and the request class that declares it.
 */
public class CallObject {
    private final Class<? extends JSRequest> clazz;
    private final Method method;

    public CallObject(Class<? extends JSRequest> clazz, Method method) {
        this.clazz = clazz;
        this.method = method;
    }

    public Class<? extends JSRequest> getClazz() {
        return clazz;
    }

    public Method getMethod() {
        return method;
    }
}
