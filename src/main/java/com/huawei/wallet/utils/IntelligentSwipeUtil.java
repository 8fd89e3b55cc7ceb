/*
 * Holds one process-wide on/off switch in a static field, and each getter and setter method,
 * aliases included, reads or writes it under the class monitor.
 */
package com.huawei.wallet.utils;

public class IntelligentSwipeUtil {
    public static boolean enabled = false;

    public static synchronized void setEnabled(boolean setValue) {
        // The synchronized static method already holds this class lock, so the inner block
        // re-enters the same monitor.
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

    // Other names of the same switch.
    public static boolean isIntelligentSwipeEnabled() { return isEnabled(); }
    public static boolean isIntelligentSwipeOn() { return isEnabled(); }
    public static boolean isIsIntelligentSwitchOn() { return isEnabled(); }
    public static boolean isIntelligentSwipeOpen() { return isEnabled(); }
    public static boolean isIntelligentSwipe() { return isEnabled(); }
    public static boolean isSwitchClosed() { return !isEnabled(); }
    public static void setSwitchOn(boolean on) { setEnabled(on); }
    /**
     * Only state 1 turns the switch on; 0, 2 or any other value turns it off.
     */
    public static void setIntelligentSwitch(int state) { setEnabled(state == 1); }
}
