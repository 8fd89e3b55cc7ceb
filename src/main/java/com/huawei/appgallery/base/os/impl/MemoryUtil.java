/*
 * Reads total device RAM in bytes from ActivityManager once and caches it in a static field.
 */
package com.huawei.appgallery.base.os.impl;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

public final class MemoryUtil {

    public static final long UNKNOWN_MEMORY = -2;

    /**
     * -2 means not read yet. -1 means the read failed, and that failure is cached too, so it is
     * never retried.
     */
    public static long totalMemoryCache = UNKNOWN_MEMORY;

    public static long getTotalMemory(@NonNull Context context) {
        if (totalMemoryCache == UNKNOWN_MEMORY) {
            Object activityObject = context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any other service object, including null, is treated as a failure.
            if (activityObject instanceof ActivityManager) {
                try {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    ((ActivityManager) activityObject).getMemoryInfo(memoryInfo);
                    totalMemoryCache = memoryInfo.totalMem;
                } catch (Exception illegalEx) {
                    totalMemoryCache = -1;
                }
            } else {
                totalMemoryCache = -1;
            }
        }
        return totalMemoryCache;
    }

}
