package com.huawei.hmf.services.ui.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements a protocol interface of getters and setters over a map of property values: setX(v)
 * and getX()/isX() use the property "x". A property never set reads as null, 0 or false.
 */
public class PojoGenerator<T> extends HashMap<String, Object> implements InvocationHandler {
    private static final long serialVersionUID = 1L;

    private final transient Class<T> type;

    public PojoGenerator(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return "equals".equals(name) ? proxy == args[0] : "hashCode".equals(name)
                ? System.identityHashCode(proxy) : type.getName() + super.toString();
        }
        if (name.startsWith("set") && args != null && args.length == 1) {
            put(property(name, 3), args[0]);
            return null;
        }
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        Object value = get(property(name, prefix));
        Class<?> returnType = method.getReturnType();
        if (value == null && returnType.isPrimitive() && returnType != void.class) {
            return returnType == boolean.class ? Boolean.FALSE : returnType == char.class
                ? Character.valueOf((char) 0) : defaultNumber(returnType);
        }
        return value;
    }

    private static String property(String methodName, int prefix) {
        String rest = methodName.substring(prefix);
        return rest.isEmpty() ? rest : rest.substring(0, 1).toLowerCase(Locale.ROOT) + rest.substring(1);
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return type == byte.class ? (Object) (byte) 0 : (Object) 0;
    }
}
