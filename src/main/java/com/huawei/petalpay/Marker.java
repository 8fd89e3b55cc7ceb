package com.huawei.petalpay;

/**
 * Listener of the pay result banner's card clicks.
 */
public interface Marker {
    /** A banner service card was clicked. */
    void onMarkerClick(String serviceCardId);
}
