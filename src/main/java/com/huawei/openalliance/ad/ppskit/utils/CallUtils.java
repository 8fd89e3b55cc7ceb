package com.huawei.openalliance.ad.ppskit.utils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.util.concurrent.Callable;

/**
 * Calls that fall back to a value when they fail.
 */
public final class CallUtils {
    private static final String TAG = "CallUtils";

    private CallUtils() {
    }

    /** The call's result, or the fallback when it throws or gives null. */
    public static <T> T callSafely(Callable<T> callable, T fallback) {
        if (callable == null) {
            return fallback;
        }
        try {
            T result = callable.call();
            return result == null ? fallback : result;
        } catch (Throwable t) {
            AdLogger.warn(TAG, "call failed: %s", t.getClass().getSimpleName());
            return fallback;
        }
    }
}
