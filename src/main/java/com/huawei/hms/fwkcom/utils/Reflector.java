/*
 * Wraps reflection in a fluent object: on or with picks the class, and bind sets the target
 * instance (null is allowed for static members). Then field, method or constructor selects one
 * member and clears the other two, and get, set, call or newInstance acts on that selection.
 * Lookups fall back from public members to declared ones up the superclass chain, so private
 * inherited members are reachable. Every failure surfaces as ReflectedException with a message
 * naming the class and member and with the original cause.
 */
package com.huawei.hms.fwkcom.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Fluent helper for reflective access to constructors, fields and methods of a class.
 */
public class Reflector {
    private static final String TAG = "Reflector";

    /**
     * Target of get, set and call; it is set only through bind, so it is always null or an
     * instance of mClassType.
     */
    private Object mOriginCaller;

    private Class<?> mClassType;

    /**
     * Each successful selection sets one of mField, mMethod and mConstructor and resets the other
     * two.
     */
    private Field mField;

    private Method mMethod;

    private Constructor mConstructor;

    private Reflector() {
    }

    /**
     * Accepts null, which stands for static access; an object of the wrong type is logged and
     * reported as false rather than thrown.
     */
    private boolean check(@Nullable Object caller) throws ReflectedException {
        if (caller == null || mClassType.isInstance(caller)) {
            return true;
        } else {
            Logger.e(TAG, "Class [" + caller + "] is not a instance of type [" + mClassType + "]!");
            return false;
        }
    }

    /**
     * getField finds public fields, inherited ones included; otherwise getFieldInSuperClass walks
     * declared fields, and the original NoSuchFieldException is rethrown if that also fails.
     */
    private Field findField(@NonNull String name) throws NoSuchFieldException {
        try {
            return mClassType.getField(name);
        } catch (NoSuchFieldException e) {
            Field field = getFieldInSuperClass(name);
            if (field != null) {
                return field;
            }
            throw e;
        }
    }

    /**
     * Starts at mClassType itself and climbs to Object, returning the first declared field with
     * the name, whatever its access.
     */
    private Field getFieldInSuperClass(@NonNull String name) {
        Class superClass = mClassType;
        while (superClass != null) {
            try {
                return superClass.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                Logger.d(TAG, "getFieldInSuperClass failed");
                superClass = superClass.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Throws when no member is selected or when a non-static member has no bound caller; otherwise
     * defers to the type check.
     */
    public boolean check(@Nullable Object caller, @Nullable Member member,
        @NonNull String memberName) throws ReflectedException {
        if (member == null) {
            throw new ReflectedException(memberName + " was null!");
        }
        if (caller == null && !Modifier.isStatic(member.getModifiers())) {
            throw new ReflectedException("Please bind a caller!");
        }
        return check(caller);
    }

    public Reflector bind(@Nullable Object origin) throws ReflectedException {
        if (check(origin)) {
            mOriginCaller = origin;
        } else {
            // throwReflectException always throws, so return this runs only after a successful
            // bind.
            throwReflectException(this, new ReflectedException("bind Failed!"));
        }
        return this;
    }

    public static Reflector on(@NonNull String className) throws ReflectedException {
        // Uses the loader that loaded Reflector and, through the overload, initializes the class.
        return on(className, Reflector.class.getClassLoader());
    }

    public static Reflector on(@NonNull String className, ClassLoader loader) throws ReflectedException {
        try {
            // Any failure, including ClassNotFoundException or an error in static initialization,
            // becomes ReflectedException; the return null below is never reached.
            return on(Class.forName(className, true, loader));
        } catch (Throwable e) {
            throwReflectException(className, e);
        }
        return null;
    }

    public static Reflector on(@NonNull Class<?> classType) {
        Reflector reflector = new Reflector();
        reflector.mClassType = classType;
        return reflector;
    }

    public static Reflector with(@NonNull Object origin) throws ReflectedException {
        // The class comes from the runtime type, so fields and methods of the object's
        // superclasses are found by the declared-member walk.
        return on(origin.getClass()).bind(origin);
    }

    public <R> R call(@Nullable Object... args) throws ReflectedException {
        try {
            // Check failures and IllegalAccess, IllegalArgument or InvocationTargetException from
            // invoke are all rethrown as ReflectedException; unlike newInstance, the target
            // exception is not unwrapped here.
            check(mOriginCaller, mMethod, "Method");
            return (R) mMethod.invoke(mOriginCaller, args);
        } catch (Throwable throwable) {
            throwReflectException(this, throwable);
        }
        return null;
    }

    public Reflector constructor(@Nullable Class<?>... parameterTypes) throws ReflectedException {
        try {
            // Declared constructors include private ones; an empty parameter list selects the
            // no-argument constructor.
            mConstructor = mClassType.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            mField = null;
            mMethod = null;
            return this;
        } catch (Throwable exception) {
            throwReflectException(this, exception);
        }
        return null;
    }

    public Reflector field(@NonNull final String name) throws ReflectedException {
        try {
            mField = findField(name);
            // setAccessible runs inside doPrivileged so that a private field can be read and
            // written.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    mField.setAccessible(true);
                    return null;
                }
            });
            mConstructor = null;
            mMethod = null;
        } catch (Throwable throwable) {
            // The message holds the class and field name, with the lookup error as cause.
            throwReflectFieldException(mClassType.getName(), name, throwable);
        }
        return this;
    }

    public Method findMethod(@NonNull String methodName,
        @Nullable Class<?>... parameterTypes) throws ReflectedException {
        try {
            // getMethod covers public methods, inherited ones included; the loop then tries
            // declared methods from mClassType up through each superclass, matching the name and
            // exact parameter types.
            return this.mClassType.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException nsme) {
            Class superClass = mClassType;
            while (superClass != null) {
                try {
                    return superClass.getDeclaredMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException e) {
                    Logger.d(TAG, "findMethod failed");
                    superClass = superClass.getSuperclass();
                }
            }
            // Reached only when no class in the chain declares the method; reports the original
            // NoSuchMethodException.
            throwReflectException(this, nsme);
        }
        return null;
    }

    public <R> R get() throws ReflectedException {
        try {
            check(mOriginCaller, mField, "Field");
            // For a static field mOriginCaller may be null, since Field.get ignores the instance.
            return (R) mField.get(mOriginCaller);
        } catch (Throwable throwable) {
            throwReflectException(this, throwable);
        }
        return null;
    }

    /**
     * Get the declared fields present in the class in which this object is used.
     *
     * @return declared fields
     * @throws ReflectedException if call on() isn't called successful
     */
    public Field[] getDeclaredFields() throws ReflectedException {
        if (mClassType == null) {
            throw new ReflectedException("FATAL! Please call on() first!");
        }
        return mClassType.getDeclaredFields();
    }

    /**
     * Get the type of class in which is used in this object.
     *
     * @return the type of class
     * @throws ReflectedException if call on() isn't called successful
     */
    public Class<?> getProtoClass() throws ReflectedException {
        if (mClassType == null) {
            throw new ReflectedException("FATAL! Please call on() first!");
        }
        return mClassType;
    }

    public Reflector method(@NonNull final String name, @Nullable Class<?>... parameterTypes) throws ReflectedException {
        try {
            mMethod = findMethod(name, parameterTypes);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    mMethod.setAccessible(true);
                    return null;
                }
            });
            mConstructor = null;
            mField = null;
        } catch (ReflectedException throwable) {
            // Only ReflectedException is caught here; the error from findMethod is wrapped again
            // with the class and method names.
            throwReflectMethodException(mClassType.getName(), name, throwable);
        }
        return this;
    }

    public <R> R newInstance(@Nullable Object... args) throws ReflectedException {
        // With no constructor selected, constructor() with no types picks the no-argument
        // constructor and clears any field or method selection.
        if (mConstructor == null) {
            Logger.d(TAG, "use the default constructor");
            constructor();
        }
        try {
            return (R) mConstructor.newInstance(args);
        } catch (InvocationTargetException throwable) {
            // The exception thrown by the constructor itself becomes the cause, not the
            // InvocationTargetException wrapper.
            throwReflectException(this, throwable.getTargetException());
        } catch (Throwable throwable) {
            throwReflectException(this, throwable);
        }
        return null;
    }

    public void set(@Nullable Object value) throws ReflectedException {
        try {
            check(mOriginCaller, mField, "Field");
            mField.set(mOriginCaller, value);
        } catch (Throwable throwable) {
            throwReflectException(this, throwable);
        }
    }

    /**
     * Builds a message such as "reflect_method:length,reflect_classtype:java.lang.String," from
     * whatever the reflector holds, then always throws.
     */
    private static void throwReflectException(Reflector reflector, Throwable throwable) throws ReflectedException {
        String reflectMsg = "";
        if (reflector != null) {
            if (reflector.mField != null) {
                reflectMsg = reflectMsg + "reflect_feild:" + reflector.mField.getName() + ",";
            }
            if (reflector.mMethod != null) {
                reflectMsg = reflectMsg + "reflect_method:" + reflector.mMethod.getName() + ",";
            }
            if (reflector.mClassType != null) {
                reflectMsg = reflectMsg + "reflect_classtype:" + reflector.mClassType.getName() + ",";
            }
        }
        throw new ReflectedException(reflectMsg, throwable);
    }

    private static void throwReflectException(String className, Throwable throwable) throws ReflectedException {
        String reflectMsg = "reflect_classtype:" + className;
        throw new ReflectedException(reflectMsg, throwable);
    }

    /**
     * Parts are joined without a separator, so class java.lang.String and field hash give
     * "reflect_classtype:java.lang.Stringreflect_feild:hash".
     */
    private static void throwReflectFieldException(String className, String name,
        Throwable e) throws ReflectedException {
        String reflectMsg = "reflect_classtype:" + className;
        reflectMsg = reflectMsg + "reflect_feild:" + name;
        throw new ReflectedException(reflectMsg, e);
    }

    private static void throwReflectMethodException(String className, String name,
        Throwable e) throws ReflectedException {
        String reflectMsg = "reflect_classtype:" + className;
        reflectMsg = reflectMsg + "reflect_method:" + name;
        throw new ReflectedException(reflectMsg, e);
    }
}
