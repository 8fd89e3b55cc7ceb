/*
 * Logs a message with an integer appended directly, so "retry " and 3 log "retry 3".
 */
package com.huawei.petalpay;

/**
 * Petal pay Logger.
 */
public final class LogUtil2 {
    public static void logWithIndex(String str, int i, String logTag, boolean isAnonymous) {
        PetalPayLogger.logWithTag(logTag, str + i, isAnonymous);
    }
}
