/*
 * Creates objects from registered constructor descriptions and wraps plain reflection calls.
 * registerConstructor stores a ConstructorHelper per key. On first use, newInstance resolves that
 * helper's public constructor, caches it and invokes it. Both maps are static, so a key must be
 * registered before newInstance is called for it.
 */
package com.huawei.appgallery.base.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionHelper {

    /**
     * Resolved constructors, keyed by the name given to registerConstructor; entries are never
     * removed.
     */
    public static Map<String, Constructor<?>> constructorCache = new HashMap<>();

    public static Map<String, ConstructorHelper> constructorHelperMap = new HashMap<>();

    public static Object newInstance(String className, Object... argValues) throws ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Constructor<?> constructor = constructorCache.get(className);
        if (constructor == null) {
            ConstructorHelper constructorHelper = constructorHelperMap.get(className);
            if (constructorHelper != null) {
                constructor = constructorHelper.getConstructor();
                constructorCache.put(className, constructor);
            }
        }
        // With no cached constructor and no registered helper, the result is null rather than an
        // exception. Lookup failures from getConstructor propagate, and nothing is cached for
        // them.
        return constructor != null ? constructor.newInstance(argValues) : null;
    }

    public static Object getFieldValue(Field field, Object component) throws IllegalAccessException,
            IllegalArgumentException {
        return field.get(component);
    }

    public static Object invokeMethod(Method method, Object object, Object... args) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        return method.invoke(object, args);
    }

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Field getField(Class<?> klass, String fieldName) throws NoSuchFieldException {
        return klass.getField(fieldName);
    }

    /**
     * As in ConstructorHelper, each argTypes entry may be a Class or a class name. Only public
     * methods, including inherited ones, are found.
     */
    public static Method getMethod(Class<?> klass, String methodName, Object... argTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        Class<?>[] paramTypes = new Class[argTypes.length];
        for (int i = 0; i < argTypes.length; i++) {
            if (argTypes[i] instanceof Class<?>) {
                paramTypes[i] = (Class<?>) argTypes[i];
            } else if (argTypes[i] instanceof String) {
                paramTypes[i] = forName((String) argTypes[i]);
            }
        }

        return klass.getMethod(methodName, paramTypes);
    }

    public static void registerConstructor(String className, String methodName, Object... argTypes) {
        // The helper's class name comes from the second argument; className is only the lookup key
        // that newInstance uses.
        constructorHelperMap.put(className, new ConstructorHelper(methodName, argTypes));
    }

}
