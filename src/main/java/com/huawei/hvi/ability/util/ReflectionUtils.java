package com.huawei.hvi.ability.util;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers; a failure is logged and gives null.
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "class not found: " + className);
            return null;
        }
    }

    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        Class<?> cls = getClass(className);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "method not found: " + methodName);
            return null;
        }
    }

    public static Method getDeclaredMethod(String className, String methodName, Class<?>... parameterTypes) {
        return getDeclaredMethod(getClass(className), methodName, parameterTypes);
    }

    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "declared method not found: " + methodName);
            return null;
        }
    }

    public static void setAccessible(AccessibleObject object, boolean accessible) {
        if (object != null) {
            object.setAccessible(accessible);
        }
    }

    public static Object invoke(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            Log.w(TAG, "invoke failed: " + method.getName());
            return null;
        }
    }

    public static Object invokeStatic(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object... args) {
        return invoke(getDeclaredMethod(cls, methodName, parameterTypes), null, args);
    }
}
