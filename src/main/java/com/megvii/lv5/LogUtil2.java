/*
 * Debug and info entry points that accept a tag and a message and discard both.
 */
package com.megvii.lv5;

public class LogUtil2 {

    // Logging is disabled.
    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }
}
