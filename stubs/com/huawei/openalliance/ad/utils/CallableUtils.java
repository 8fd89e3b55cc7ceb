/*
 * Stand-in for the ad SDK's helper that calls a Callable and falls back to a default on failure.
 */
package com.huawei.openalliance.ad.utils;

import java.util.concurrent.Callable;

public final class CallableUtils {
    private CallableUtils() {
    }

    /** The callable's result, or defaultValue when it throws or returns null. */
    public static <T> T callSafely(Callable<T> callable, T defaultValue) {
        if (callable == null) {
            return defaultValue;
        }
        try {
            T result = callable.call();
            return result == null ? defaultValue : result;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
