/*
 * Wraps class lookup, method lookup and invocation so that failures are logged and produce a null
 * or default result instead of a checked exception. The calls chain: forName gives a Class or
 * null, and getMethod accepts that null and returns null. invoke and invokeOrDefault then treat a
 * null Method as a missing feature. Each invocation of a non-null Method first goes through
 * ReflectRecorder.record.
 */
package com.huawei.appgallery.base.simopt;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 该类用来提供安全的反射调用
 */
final class ReflectUtil {
    public static final String TAG = "ReflectUtil";

    public ReflectUtil() {
    }

    public static Class<?> forName(String className) {
        if (className == null) {
            return null;
        }

        try {
            // Class.forName also runs static initializers, which is why initializer and linkage
            // errors are caught here.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException: " + className);
        } catch (ExceptionInInitializerError e) {
            Log.e(TAG, "ExceptionInInitializerError: " + className);
        } catch (LinkageError e) {
            Log.e(TAG, "LinkageError: " + className);
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {

        // A null class, such as one from a failed forName, short-circuits to null so that lookups
        // can be chained.
        if (clazz == null) {
            return null;
        }

        try {
            // Only public methods, including inherited ones, are found.
            return clazz.getMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            Log.w(TAG, "SecurityException: " + e.getCause());
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "NoSuchMethodException: " + methodName);
        }
        return null;
    }

    /**
     * Returns defVal when the method is missing, the call fails reflectively or the result is
     * null. For example, a Boolean method that returns null gives false when defVal is false.
     */
    public static Object invokeOrDefault(Object receiver, Object defVal, final Method method, Object... args) {
        Object obj;
        if (method == null) {
            return defVal;
            }

        try {
            ReflectRecorder.record(receiver, method);
            obj = method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException in invoke: " + e.getCause()
                    + ", method: " + method.getName());
            return defVal;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in invoke: " + e.getCause()
                    + ", method: " + method.getName());
            return defVal;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException in invoke: " + e.getCause()
                    + ", method: " + method.getName());
            return defVal;
        }

        if (obj == null) {
            return defVal;
        }

        return obj;
    }

    /**
     * Unlike invokeOrDefault, a null here is ambiguous: it may mean a missing method, a failed
     * call or a genuine null result.
     */
    public static Object invoke(Object receiver, final Method method, Object... args) {

        if (method == null) {
            return null;
        }

        try {
            ReflectRecorder.record(receiver, method);
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException: " + e.getCause() + ", method: " + method.getName());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException: " + e.getCause() + ", method: " + method.getName());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException: " + e.getCause() + ", method: " + method.getName());
        }

        return null;
    }
}
