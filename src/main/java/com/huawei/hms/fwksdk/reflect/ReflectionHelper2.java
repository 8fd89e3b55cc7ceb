/*
 * Invokes a static method found by name and parameter types through reflection and returns its
 * result; a null class yields null.
 */
package com.huawei.hms.fwksdk.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper2 {
    public static Object invokeStatic(Class clazz, String methodName, Class<?>[] paramsTypes, Object... params)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (clazz == null) {
            return null;
        }
        // getDeclaredMethod finds only methods declared on clazz itself, private ones included,
        // and throws NoSuchMethodException otherwise.
        Method method = clazz.getDeclaredMethod(methodName, paramsTypes);
        if (method == null) {
            return null;
        }
        method.setAccessible(true);
        return method.invoke(null, params);
    }

}
