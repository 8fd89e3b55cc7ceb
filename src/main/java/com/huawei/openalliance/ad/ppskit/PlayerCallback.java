package com.huawei.openalliance.ad.ppskit;

/**
 * Video play callback
 */
public interface PlayerCallback {
    /**
     * Callback when load begins
     */
    void onLoadStart();

    /**
     * Callback when play starts
     */
    void onPlayStart();

    /**
     * Callback when play completes
     */
    void onPlayEnd();
}
