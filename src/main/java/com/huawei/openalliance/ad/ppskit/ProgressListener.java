package com.huawei.openalliance.ad.ppskit;

/**
 * Progress listener
 */
public interface ProgressListener {
    /**
     * Callback when progress changed
     *
     * @param progress int
     */
    void onProgressChanged(int progress);
}
