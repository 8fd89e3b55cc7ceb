package com.huawei.openalliance.ad.ppskit.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for classes and methods that may be missing on a device.
 */
public final class ClassUtils {
    private ClassUtils() {
    }

    /** Whether the class can be loaded; an empty name never can. */
    public static boolean isClassAvailable(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Calls the public method on the object; null when it is missing or fails. */
    public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object[] args) {
        if (target == null || name == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(name, paramTypes);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
