package com.huawei.petalpayomni;

import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;

/**
 * Log of the omni checkout: info goes to the info log, log to the error log.
 */
public final class Logger2 {
    public static void info(String tag, String msg, boolean isMask) {
        PetalPayLogger.logWithTag(tag, msg, isMask);
    }

    public static void log(String tag, String msg, boolean isMask) {
        LogUtil3.logError(tag, msg, isMask);
    }
}
