package com.huawei.hvi.ability.util;

import android.content.Context;

/**
 * Access to system services.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** The named system service as the given type; null when the app context is not set or the type differs. */
    public static <T> T getSysService(String name, Class<T> clazz) {
        Context context = AppContext.getContext();
        Object service = context == null ? null : context.getSystemService(name);
        return clazz.isInstance(service) ? clazz.cast(service) : null;
    }
}
