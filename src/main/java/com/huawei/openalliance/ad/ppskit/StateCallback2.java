package com.huawei.openalliance.ad.ppskit;

/**
 * Callback interface
 */
public interface StateCallback2 {
    /**
     * Callback when ad is clicked
     */
    void onAdClicked();

    /**
     * Callback when ad is shown
     */
    void onAdShown();

    /**
     * Callback when ad is closed
     */
    void onAdClosed();
}
