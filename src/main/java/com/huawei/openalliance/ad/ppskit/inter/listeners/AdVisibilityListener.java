package com.huawei.openalliance.ad.ppskit.inter.listeners;

/**
 * Visibility event listener for Ad view.
 */
public interface AdVisibilityListener {

    /**
     * Called when ad view is opened.
     */
    void onOpen();

    /**
     * Called when ad view is closed.
     */
    void onClose();
}
