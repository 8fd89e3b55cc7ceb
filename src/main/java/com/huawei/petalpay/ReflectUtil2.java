package com.huawei.petalpay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection for optional platform classes and methods: lookups give null when the class or
 * method is absent, and a failed call gives null.
 */
public final class ReflectUtil2 {
    private static final String TAG = "ReflectUtil";

    private ReflectUtil2() {
    }

    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            LogUtil3.logError(TAG, "class not found: " + className, false);
            return null;
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            LogUtil3.logError(TAG, "method not found: " + name, false);
            return null;
        }
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException e) {
            LogUtil3.logError(TAG, "declared method not found: " + name, false);
            return null;
        }
    }

    public static boolean hasMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        return getMethod(clazz, name, parameterTypes) != null;
    }

    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            LogUtil3.logError(TAG, "invoke failed: " + method.getName(), false);
            return null;
        }
    }
}
