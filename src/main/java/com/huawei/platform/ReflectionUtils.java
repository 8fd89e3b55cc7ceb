/*
 * Wraps Java reflection so callers can find classes, methods, constructors and fields by name and
 * use them without handling checked exceptions. Each helper logs a failure and returns null, so
 * null can mean "not found", "call failed" or a genuine null result. Method lookups go through
 * getMethod, which uses getDeclaredMethod and so sees only members declared on the named class
 * itself. The invoke helpers build parameter types from the runtime arguments with setClassType,
 * then hand the Method to invoke, which makes it accessible before calling it.
 */
package com.huawei.platform;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Parameter types are inferred from the arguments: boxed numbers are looked up as primitives,
     * and a null argument leaves its slot of types null. When the real signature differs, use the
     * overload that takes explicit parameterTypes, for example for a method taking Integer.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... params) {
        Class[] types = null;
        if (params != null) {
            int len = params.length;
            types = new Class[len];
            for (int i = 0; i < len; i++) {
                setClassType(types, params[i], i);
            }
        }
        Class cls = getClass(className);
        Method method = getMethod(cls, methodName, types);
        if (method == null) {
            return null;
        }
        // A null receiver is what Method.invoke expects for a static method.
        return invoke(null, method, params);
    }

    /**
     * Here the caller gives the exact signature, so the lookup does not depend on the runtime
     * classes of params.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... params) {
		Class cls = getClass(className);
        Method method = getMethod(cls, methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        return invoke(null, method, params);
    }

    /**
     * A null or empty name returns null without any lookup. An unknown name is logged as a warning
     * and also returns null.
     */
    public static Class<?> getClass(String className) {
        Class<?> name = null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            name = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w("ReflectionUtils", "className not found:" + className);
        }
        return name;
    }

    /**
     * Returns null both when either input is null and when the lookup fails. getDeclaredMethod
     * finds private methods but not inherited ones, so targetClass must be the class that declares
     * the method.
     */
    public static Method getMethod(Class<?> targetClass, String name, Class<?>... parameterTypes) {
        try {
            if (targetClass != null && name != null) {
                Method mM = targetClass.getDeclaredMethod(name, parameterTypes);
                return mM;
            } else {
                Log.w("ReflectionUtils", "targetClass is  null pr name is null:");
                return null;
            }
        } catch (SecurityException e2) {
            Log.w("ReflectionUtils", "SecurityException \uff1a");
        } catch (NoSuchMethodException e) {
            Log.w(name, ", not such method.");
        }
        return null;
    }

    /**
     * argsClass must match the declared constructor's parameter types exactly. Every failure,
     * including an exception thrown by the constructor itself (wrapped in
     * InvocationTargetException), is logged and gives null.
     */
    public static Object getObjectByConstructor(String className, Class[] argsClass, Object[] args) {
        try {
            Class cls = Class.forName(className);
            Constructor cons = cls.getDeclaredConstructor(argsClass);
            Object object = cons.newInstance(args);
            return object;
        } catch (ClassNotFoundException e) {
            Log.e("ReflectionUtils", "[getObjectByConstructor][ClassNotFoundException]");
        } catch (NoSuchMethodException e1) {
            Log.e("ReflectionUtils", "[getObjectByConstructor][NoSuchMethodException]");
        } catch (IllegalAccessException e2) {
            Log.e("ReflectionUtils", "[getObjectByConstructor][IllegalAccessException]");
        } catch (InstantiationException e3) {
            Log.e("ReflectionUtils", "[getObjectByConstructor][InstantiationException]");
        } catch (InvocationTargetException e4) {
            Log.e("ReflectionUtils", "[getObjectByConstructor][InvocationTargetException]");
        }
        return null;
    }

    /**
     * Reads an instance field declared on the runtime class of from. A field declared on a
     * superclass is not found here; see getObjectFieldObjFather. Null inputs and failures return
     * null, which looks the same as a field whose value is null.
     */
    public static Object getObjectFieldObj(Object from, String name) {
        Object target = null;
        if (!(from == null || name == null)) {
            try {
                Field f = from.getClass().getDeclaredField(name);
                AccessibleObject.setAccessible(new Field[]{f}, true);
                target = f.get(from);
            } catch (IllegalAccessException e) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
            } catch (IllegalArgumentException e2) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
            } catch (NoSuchFieldException e3) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
            } catch (SecurityException e4) {
                Log.i("ReflectionUtils", "not security int method getObjectFieldObj");
            }
        }
        return target;
    }

    public static Object getObjectFieldObjFather(Object from, String name) {
        Object target = null;
        if (!(from == null || name == null)) {
            try {
                // Looks exactly one level up, so the field must be declared on the direct
                // superclass of the runtime class of from.
                Field f = from.getClass().getSuperclass().getDeclaredField(name);
                AccessibleObject.setAccessible(new Field[]{f}, true);
                target = f.get(from);
            } catch (IllegalAccessException e) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
            } catch (IllegalArgumentException e2) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
            } catch (NoSuchFieldException e3) {
                Log.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
            } catch (SecurityException e4) {
                Log.i("ReflectionUtils", "not security int method getObjectFieldObj");
            }
        }
        return target;
    }

    /**
     * For a static field, Field.get ignores the object it is given. A class that getClass cannot
     * load leaves from null, so the method returns null.
     */
    public static Object getStaticFieldObj(String className, String name) {
        Object target = null;
        Class from = getClass(className);
        if (!(from == null || name == null)) {
            try {
                Field f = from.getDeclaredField(name);
                AccessibleObject.setAccessible(new Field[]{f}, true);
                target = f.get(from);
            } catch (IllegalAccessException e) {
                Log.w("ReflectionUtils", "Exception in getFieldObj :: IllegalAccessException");
            } catch (IllegalArgumentException e2) {
                Log.w("ReflectionUtils", "Exception in getFieldObj :: IllegalArgumentException");
            } catch (NoSuchFieldException e3) {
                Log.w("ReflectionUtils", "Exception in getFieldObj :: NoSuchFieldException");
            } catch (SecurityException e4) {
                Log.i("ReflectionUtils", "not security int method getStaticFieldObj");
            }
        }
        return target;
    }

    /**
     * Making the method accessible first lets private methods be called. Exceptions thrown by the
     * target come back wrapped in InvocationTargetException and are only logged. A failed call, a
     * void method and a method returning null therefore all give null.
     */
    public static Object invoke(Object receiver, Method method, Object... params) throws UnsupportedOperationException {
        Object obj = null;
        if (method == null) {
            return null;
        }
        try {
            AccessibleObject.setAccessible(new Method[]{method}, true);
            obj = method.invoke(receiver, params);
        } catch (IllegalAccessException e) {
            Log.w("ReflectionUtils", "Exception in invoke: " + e.getClass().getSimpleName());
        } catch (IllegalArgumentException e2) {
            Log.w("ReflectionUtils", "Exception in invoke: " + e2.getClass().getSimpleName());
        } catch (InvocationTargetException e3) {
            Log.w("ReflectionUtils", "Exception in invoke: " + e3.getClass().getSimpleName());
        }
        return obj;
    }

    public static Object invokeObjectMethod(Object obj, String className, String methodName, Object... params) {
        Class[] types = null;
        // setError on this class gets an explicit CharSequence signature. Inferring it from a
        // String argument would search for setError(String), and getDeclaredMethod matches
        // parameter types exactly.
        if (TextUtils.equals("com.hihonor.android.widget.ErrorTipTextLayout", className) && TextUtils.equals(methodName, "setError")) {
            types = new Class[]{CharSequence.class};
        } else if (params != null) {
            int len = params.length;
            types = new Class[len];
            for (int i = 0; i < len; i++) {
                setClassType(types, params[i], i);
            }
        }
        if (obj == null) {
            Log.e("ReflectionUtils", "receiveObj is null.");
            return null;
        }
        Class cls = getClass(className);
        // The method is looked up on the class named by className, not on the runtime class of
        // obj. A subclass instance can therefore call a method declared on the parent named here.
        Method method = getMethod(cls, methodName, types);
        if (method == null) {
            return null;
        }
        // setAccessible is attempted here with its SecurityException caught; invoke then sets it
        // again before the call.
        if (!method.isAccessible()) {
            try {
                AccessibleObject.setAccessible(new Method[]{method}, true);
            } catch (SecurityException e2) {
                Log.w("ReflectionUtils", "Exception in invokeObjectMethod ::SecurityException");
            }
        }
        return invoke(obj, method, params);
    }

    /**
     * Maps each wrapper argument to its primitive type, so 5 gives int.class and 2.0 gives
     * double.class; any other object, such as a String, gives its runtime class. A null argument,
     * or an index past the end of the array, leaves that slot null.
     */
    private static void setClassType(Class<?>[] types, Object param, int index) {
        if (types.length > index && param != null) {
            if (param instanceof Integer) {
                types[index] = Integer.TYPE;
            } else if (param instanceof Long) {
                types[index] = Long.TYPE;
            } else if (param instanceof Double) {
                types[index] = Double.TYPE;
            } else if (param instanceof Float) {
                types[index] = Float.TYPE;
            } else if (param instanceof Boolean) {
                types[index] = Boolean.TYPE;
            } else if (param instanceof Character) {
                types[index] = Character.TYPE;
            } else if (param instanceof Byte) {
                types[index] = Byte.TYPE;
            } else if (param instanceof Void) {
                types[index] = Void.TYPE;
            } else if (param instanceof Short) {
                types[index] = Short.TYPE;
            } else {
                types[index] = param.getClass();
            }
        }
    }
}
