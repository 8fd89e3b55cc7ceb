package com.huawei.petalpay.usercommon.base.util.sortsign;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection over a bean's own state, for building its sign string.
 */
public final class ClassUtil {
    private ClassUtil() {
    }

    /**
     * The non-static fields declared by the class and its superclasses (compiler-made ones left
     * out), made readable.
     */
    public static List<Field> getAllInstanceFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
