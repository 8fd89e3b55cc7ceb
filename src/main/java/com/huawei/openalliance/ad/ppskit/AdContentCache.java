package com.huawei.openalliance.ad.ppskit;

/**
 * Where an ad response is cached when it is saved.
 */
public interface AdContentCache {
}
