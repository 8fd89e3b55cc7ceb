/*
 * Picks a drawable or layout resource id based on a process-wide display mode. Callers set
 * displayMode, and selectResIdByDisplayMode reads it on each call to choose among four candidate
 * ids.
 */
package com.huawei.wallet.pass.membership.common.scan.utils;

public class DisplayModeUtil {

    public enum DisplayMode {
        NORMAL, SMALL, MEDIUM, LARGE
    }

    /**
     * Mutable static state shared by every caller; changing it affects all later
     * selectResIdByDisplayMode calls.
     */
    public static DisplayMode displayMode = defaultDisplayMode();

    public static DisplayMode defaultDisplayMode() {
        return DisplayMode.NORMAL;
    }

    public static int selectResIdByDisplayMode(int defaultResId, int smallResId,
                                               int mediumResId, int largeResId) {
        // Only the default id is required; the other ids may be zero or negative to mean "no
        // variant".
        if (defaultResId <= 0 ) {
            throw new IllegalArgumentException("the default resid must be > 0.");
        }

        // For example, in MEDIUM mode with mediumResId 0, the default id is returned.
        switch(displayMode) {
            default:
            case NORMAL:
                return defaultResId;
            case SMALL:
                return (smallResId > 0) ? smallResId : defaultResId;
            case MEDIUM:
                return (mediumResId > 0) ? mediumResId : defaultResId;
            case LARGE:
                return (largeResId > 0) ? largeResId : defaultResId;
        }
    }

}
