package com.huawei.hvi.ability.util;

/**
 * Class relations.
 */
public final class ClassUtils {
    private ClassUtils() {
    }

    public static boolean isSubClassOf(Class<?> clazz, Class<?> superClazz) {
        return clazz != null && superClazz != null && superClazz.isAssignableFrom(clazz);
    }
}
