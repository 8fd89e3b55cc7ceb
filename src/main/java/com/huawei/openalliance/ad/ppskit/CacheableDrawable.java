package com.huawei.openalliance.ad.ppskit;

/**
 * A drawable that the drawable cache can size and release, and that tells a listener when it
 * is ready.
 */
public interface CacheableDrawable {
    void setDrawableListener(DrawableListener listener);

    /** Bytes the drawable holds, as the cache counts them. */
    int getSize();

    void recycle();
}
