package com.huawei.wallet.utils.device;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.exception.ParamsException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Calls into classes of the ROM or of other modules by name.
 */
public final class HwInvoke {
    private static final String TAG = "HwInvoke";

    private HwInvoke() {
    }

    /**
     * The static method's result; a missing name is a ParamsException, a missing class or method a
     * NoSuchMethodException, and a failing call gives null.
     */
    public static Object invokeFun(String className, String methodName, Class<?>[] types, Object[] args)
            throws ParamsException, NoSuchMethodException {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            throw new ParamsException("invokeFun, class or method name is empty");
        }
        Class<?> clazz = ReflectionUtils.loadClass(className);
        if (clazz == null) {
            throw new NoSuchMethodException(className + "." + methodName);
        }
        Method method = clazz.getMethod(methodName, types == null ? new Class<?>[0] : types);
        try {
            return method.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.e(TAG, "invokeFun failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args)
            throws ParamsException, NoSuchMethodException {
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
                } catch (IllegalArgumentException e) {
                    continue;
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
