/*
 * Reports whether the two safety-detect SDK classes can be loaded in this process. Touching their
 * class objects throws when a class is missing, and the catch turns that into false after logging
 * the error's class name.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import com.huawei.hms.safetydetect.sysintegrity.innersdk.SafetyDetectInnerAPI;
import com.huawei.hms.safetydetect.userdetect.innersdk.UserDetectInnerAPI;
import com.huawei.openalliance.ad.ppskit.AdLogger;

public class SafetyDetectUtil2 {
    private static final String TAG = "SafetyDetectUtil";

    public static boolean isSafetyDetectSupported() {
        try {
            // Using the class literal forces the class to resolve, which is the actual
            // availability check; the log line is a side effect.
            AdLogger.info(TAG, "%s class is available", SafetyDetectInnerAPI.class.getSimpleName());
            AdLogger.info(TAG, "%s class is available", UserDetectInnerAPI.class.getSimpleName());
            return true;
        } catch (Throwable th) {
            AdLogger.warn(TAG, "isSafetyDetectSupported ex: %s", th.getClass().getSimpleName());
            return false;
        }
    }
}
