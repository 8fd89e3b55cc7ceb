package com.huawei.wallet.jssdk.core.message;

import com.huawei.wallet.jssdk.annotation.JSMethod;
import com.huawei.wallet.jssdk.core.JSRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps JS method names to the JSMethod-annotated methods of registered request classes. The name is
 * the annotation's name, or the Java method name when that is empty; a later class wins a clash.
 */
public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final Map<String, CallObject> methods = new HashMap<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<? extends JSRequest> clz) {
        for (Method method : clz.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod != null) {
                methods.put(jsMethod.name().isEmpty() ? method.getName() : jsMethod.name(), new CallObject(clz, method));
            }
        }
    }

    public synchronized CallObject find(String name) {
        return methods.get(name);
    }
}
