package com.huawei.hwddmp;

import android.util.Log;

/**
 * Give instance type information, a wrapper object of the object.
 */
public class TypedObject {
    public static final String LOG_TAG = "CtrlBus";

    public Object value;
    /**
     * May differ from the runtime class of value, e.g. when it holds a declared return type. Both
     * are null in empty().
     */
    public Class<?> type;

    public TypedObject(Object obj, Class<?> cls) {
        value = obj;
        type = cls;
    }

    /**
     * Signals failure with a new instance on each call, so test value == null rather than
     * identity.
     */
    public static TypedObject empty() {
        return new TypedObject(null, null);
    }

    /**
     * Wrap values with object types.
     *
     * @param objTypes  types of the values
     * @param objValues values to wrap
     * @return typed objects, empty if an array is null or lengths differ
     */
    public static TypedObject[] wrap(Class<?>[] objTypes, Object[] objValues) {
        // A length mismatch gives an empty array instead of a partial wrap. For example, 2 types
        // with 3 values give length 0.
        if (objTypes == null || objValues == null
                || objTypes.length != objValues.length) {
            Log.e(LOG_TAG, "null object array");
            return new TypedObject[0];
        }
        TypedObject[] tobjs = new TypedObject[objValues.length];
        for (int i = 0; i < objValues.length; i += 1) {
            tobjs[i] = new TypedObject(objValues[i], objTypes[i]);
        }
        return tobjs;
    }

    public static Object[] extractValues(TypedObject[] tobjs) {
        if (tobjs == null) {
            Log.e(LOG_TAG, "null typed object array");
            return new Object[0];
        }
        Object[] objs;
        objs = new Object[tobjs.length];
        for (int i = 0; i < tobjs.length; i += 1) {
            // Only the array itself is checked; a null element throws NullPointerException.
            objs[i] = tobjs[i].value;
        }
        return objs;
    }

    public static Class<?>[] extractTypes(TypedObject[] tobjs) {
        if (tobjs == null) {
            Log.e(LOG_TAG, "null typed object array");
            return new Class[0];
        }
        Class<?>[] types;
        types = new Class[tobjs.length];
        for (int i = 0; i < tobjs.length; i += 1) {
            types[i] = tobjs[i].type;
        }

        return types;
    }
}
