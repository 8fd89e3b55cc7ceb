package com.huawei.openalliance.ad.ppskit;

/**
 * The side an {@link AdEventTracker} tracks for.
 */
public interface AdEventTrackerCallback {
}
