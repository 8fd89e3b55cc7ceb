package com.huawei.openalliance.ad.ppskit;

/**
 * Listens to the events of an interstitial video view.
 */
public interface VideoEventListener {
}
