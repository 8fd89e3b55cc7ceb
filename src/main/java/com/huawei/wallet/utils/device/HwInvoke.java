package com.huawei.wallet.utils.device;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

import java.lang.reflect.Constructor;

/**
 * Calls into classes of the ROM that the SDK does not have; failures give null.
 */
public final class HwInvoke {
    private static final String TAG = "HwInvoke";

    private HwInvoke() {
    }

    public static Object invokeFun(String className, String methodName, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeStaticMethod(className, methodName, types, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        return invokeFun(className, methodName, types, args);
    }

    /**
     * A new instance of the class, made by its first public constructor that takes the arguments.
     */
    public static Object reflectClass(String className, Object... args) {
        Class<?> clazz = ReflectionUtils.loadClass(className);
        if (clazz == null) {
            return null;
        }
        Object[] values = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : clazz.getConstructors()) {
            if (accepts(constructor.getParameterTypes(), values)) {
                try {
                    return constructor.newInstance(values);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    LogC.e(TAG, "reflectClass failed: " + e.getClass().getSimpleName(), false);
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (values[i] != null && !types[i].isInstance(values[i]) && !types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }
}
