/*
 * Callback pair signalling readiness and, later, release.
 */
package com.huawei.openalliance.ad.ppskit;

public interface LifecycleCallback {
    void onReady();

    void onRelease();
}
