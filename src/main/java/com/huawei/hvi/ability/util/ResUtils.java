package com.huawei.hvi.ability.util;

import android.content.Context;

/**
 * Reads the app's resources.
 */
public final class ResUtils {
    private ResUtils() {
    }

    /** The integer array resource; empty when the app context is not set. */
    public static int[] getIntegerArray(int resId) {
        Context context = AppContext.getContext();
        return context == null ? new int[0] : context.getResources().getIntArray(resId);
    }
}
