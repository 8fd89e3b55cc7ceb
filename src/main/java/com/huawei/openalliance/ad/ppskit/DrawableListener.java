package com.huawei.openalliance.ad.ppskit;

/**
 * Told when a cached drawable is ready to draw, has finished, or failed to load.
 */
public interface DrawableListener {
    void onDrawableReady();

    void onDrawableEnd();

    void onDrawableFailed();
}
