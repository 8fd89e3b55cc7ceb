// Stand-in for the module framework (com.huawei.hmf.services.codec): copies an object's fields into
// a Bundle (by field name) and back.
package com.huawei.hmf.services.codec;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageCodec {
    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    /**
     * Writes each field of object (each entry of a map, or of the map behind a proxy) into bundle:
     * strings, primitives, Bundles, Parcelables and Serializables as they are, other objects as
     * nested Bundles. Null fields are left out.
     */
    public Bundle encode(Object object, Bundle bundle) {
        if (object == null) {
            return bundle;
        }
        Object source = Proxy.isProxyClass(object.getClass()) ? Proxy.getInvocationHandler(object) : object;
        if (source instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                put(bundle, String.valueOf(entry.getKey()), entry.getValue());
            }
            return bundle;
        }
        try {
            for (Field field : fields(object.getClass())) {
                put(bundle, field.getName(), field.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return bundle;
    }

    private void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putBundle(key, encode(value, new Bundle()));
        }
    }

    /** Sets each field of object (each key of a map) that bundle holds a value for; returns object. */
    public <T> T decode(Bundle bundle, T object) {
        if (bundle == null || object == null) {
            return object;
        }
        if (object instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) object;
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            return object;
        }
        try {
            for (Field field : fields(object.getClass())) {
                String key = field.getName();
                if (!bundle.containsKey(key)) {
                    continue;
                }
                Object value = bundle.get(key);
                Class<?> type = field.getType();
                if (value instanceof Bundle && !type.isInstance(value)) {
                    value = new Variant(value).cast(type);
                } else if (value instanceof CharSequence && type == String.class) {
                    value = value.toString();
                }
                field.set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
