package com.huawei.hvi.ability.util;

/**
 * Casts and conversions that give null or 0 instead of throwing.
 */
public final class CastUtils {
    private CastUtils() {
    }

    public static <T> T cast(Object obj, Class<T> type) {
        return type.isInstance(obj) ? type.cast(obj) : null;
    }

    public static int castToInt(String value) {
        return MathUtils.parseInt(value, 0);
    }
}
