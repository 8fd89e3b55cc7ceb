// Stand-in for com.torderix.sdk.qrcode.crypto.json.reflect.TypeToken2 (the partner's ride-code
// SDK): captures a generic type from an anonymous subclass, e.g. new TypeToken2<List<String>>()
// {}.getType().
package com.torderix.sdk.qrcode.crypto.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken2<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
