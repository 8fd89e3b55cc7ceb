/*
 * Stand-in for the ad SDK's time helper.
 */
package com.huawei.openalliance.ad.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Current time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
