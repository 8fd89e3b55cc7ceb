package com.huawei.openalliance.ad.ppskit;

/**
 * Where an ad view event comes from: the view that raised it.
 */
public interface AdEventSource {
}
