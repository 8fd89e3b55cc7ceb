// Stand-in for the mobile-services SDK's reflection helper.
package com.huawei.hms.framework.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getMethod(methodName, types);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.w("ReflectionUtils", "invokeStaticMethod failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public static Object getFieldObj(Object target, String fieldName) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
