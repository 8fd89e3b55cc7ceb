/*
 * Receives integer progress updates and separate integer state changes.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ProgressStateListener {
    void onProgressChanged(int progress);

    void onStateChanged(int state);
}
