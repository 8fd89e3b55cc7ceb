package com.huawei.wallet.utils;

import android.util.Log;

/**
 * The platform's reflection helpers under the names that the wallet's callers use. Failures are
 * logged and give null.
 */
public class ReflectionUtils extends com.huawei.platform.ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    public static Class<?> loadClass(String className) { return getClass(className); }
    public static Class<?> forName(String className) { return getClass(className); }

    public static Object getStaticField(String className, String name) { return getStaticFieldObj(className, name); }
    public static Object getStaticFieldValue(String className, String name) { return getStaticFieldObj(className, name); }
    public static Object getFieldValue(Object from, String name) { return getObjectFieldObj(from, name); }
    public static Object getSuperFieldValue(Object from, String name) { return getObjectFieldObjFather(from, name); }

    /**
     * The constant of the enum class with the name, or null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object getEnumValue(String className, String name) {
        Class<?> enumClass = getClass(className);
        if (enumClass == null || !enumClass.isEnum() || name == null) {
            return null;
        }
        try {
            return Enum.valueOf((Class<? extends Enum>) enumClass, name);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "getEnumValue, no constant " + name);
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String className, String methodName, Object... params) { return invokeObjectMethod(obj, className, methodName, params); }
    public static Object invokeMethod(String className, String methodName) { return invokeStaticMethod(className, methodName); }
    public static Object invokeStatic(String className, String methodName, Object... params) { return invokeStaticMethod(className, methodName, params); }
    public static Object invokeStaticMethodByArgs(String className, String methodName, Object... params) { return invokeStaticMethod(className, methodName, params); }
    public static Object invokeStaticMethodWithArgs(String className, String methodName, Object... params) { return invokeStaticMethod(className, methodName, params); }
    public static Object invokeStaticMethodWithTypes(String className, String methodName, Class<?>[] types, Object... params) { return invokeStaticMethod(className, methodName, types, params); }
    public static Object invokeStaticWithTypes(String className, String methodName, Class<?>[] types, Object... params) { return invokeStaticMethod(className, methodName, types, params); }
    public static Object newInstance(String className, Class[] types, Object[] args) { return getObjectByConstructor(className, types, args); }
}
