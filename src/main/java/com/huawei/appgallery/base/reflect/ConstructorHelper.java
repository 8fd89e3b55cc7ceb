/*
 * Holds a class name and parameter descriptors so that ReflectionHelper can resolve a public
 * constructor later.
 */
package com.huawei.appgallery.base.reflect;

import java.lang.reflect.Constructor;

class ConstructorHelper {

    public String className;

    public Object[] args;

    public ConstructorHelper(String className, Object... args) {
        this.className = className;
        this.args = args;
    }

    /**
     * Each descriptor is either a Class used as is or a class name loaded with Class.forName; for
     * example, (String.class, "java.lang.Integer") resolves to (String, Integer).
     */
    public Constructor<?> getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> klass = ReflectionHelper.forName(className);
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Class<?>) {
                paramTypes[i] = (Class<?>) args[i];
            } else if (args[i] instanceof String) {
                paramTypes[i] = ReflectionHelper.forName((String) args[i]);
            }
        }
        return klass.getConstructor(paramTypes);
    }

}
