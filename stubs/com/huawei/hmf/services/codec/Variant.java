// Stand-in for the module framework (com.huawei.hmf.services.codec): a value received from another
// component, converted to the type the receiver expects.
package com.huawei.hmf.services.codec;

import android.os.Bundle;

import com.huawei.hmf.services.internal.GenericTypeReflector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public class Variant {
    private final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    /**
     * The value as type: itself when it already is one, numbers converted between number types, and
     * a Bundle decoded into a new instance of type.
     */
    public Object cast(Type type) {
        Class<?> target = GenericTypeReflector.box(GenericTypeReflector.getType(type));
        if (value == null || target.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (target == Integer.class) {
                return number.intValue();
            } else if (target == Long.class) {
                return number.longValue();
            } else if (target == Short.class) {
                return number.shortValue();
            } else if (target == Byte.class) {
                return number.byteValue();
            } else if (target == Float.class) {
                return number.floatValue();
            } else if (target == Double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof Bundle) {
            try {
                Constructor<?> constructor = target.getDeclaredConstructor();
                constructor.setAccessible(true);
                return new MessageCodec().decode((Bundle) value, constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new ClassCastException("Cannot build " + target.getName() + ": " + e);
            }
        }
        throw new ClassCastException(value.getClass().getName() + " is not " + target.getName());
    }
}
