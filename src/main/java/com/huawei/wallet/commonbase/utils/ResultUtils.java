package com.huawei.wallet.commonbase.utils;

/**
 * An unchecked cast to the type the caller expects.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
