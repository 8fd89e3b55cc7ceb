package com.huawei.wallet.utils;

/**
 * Process-wide flag. Getter and setter lock on the class, so a read sees the latest write from any
 * thread.
 */
public class IntelligentSwipeUtil {
    public static boolean enabled = false;

    public static synchronized void setEnabled(boolean setValue) {
        synchronized (IntelligentSwipeUtil.class) {
            enabled = setValue;
        }
    }

    public static synchronized boolean isEnabled() {
        boolean result;
        synchronized (IntelligentSwipeUtil.class) {
            result = enabled;
        }
        return result;
    }
}
