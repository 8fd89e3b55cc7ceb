package com.huawei.petalpay.usercommon.walletapi.util;

import java.lang.reflect.Method;

/**
 * The platform's reflection helpers, plus the forms PetalPay's callers use: a static field read by
 * class name, and a method called on a new instance of a named class.
 */
public class ReflectionUtils extends com.huawei.platform.ReflectionUtils {
    public static Object getObjectFieldObj(String className, String name) {
        return getStaticFieldObj(className, name);
    }

    public static Object invokeObjectMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        Object target = getObjectByConstructor(className, new Class[0], new Object[0]);
        Method method = getMethod(getClass(className), methodName, types);
        return target == null || method == null ? null : invoke(target, method, args);
    }
}
