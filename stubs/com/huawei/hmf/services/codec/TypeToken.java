// Stand-in for the module framework (com.huawei.hmf.services.codec): a generic type captured by an
// anonymous subclass, e.g. new TypeToken<List<String>>() {}.getType().
package com.huawei.hmf.services.codec;

import com.huawei.hmf.services.internal.GenericTypeReflector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Missing type parameter");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }

    public Type e() {
        return getType();
    }

    public Class<?> getRawType() {
        return GenericTypeReflector.getType(type);
    }
}
