package com.huawei.openalliance.ad.ppskit.utils;

/**
 * Dialog helpers of the kit.
 */
public final class DialogUtils {
    /** Told when a dialog's presentation starts (cancel side) and stops (confirm side). */
    public interface DialogCallback {
        void onPresentStarted();

        void onPresentStopped();
    }

    private DialogUtils() {
    }
}
