package com.huawei.hms.ads;

/**
 * The video play settings of an interstitial ad, kept by the ad object and handed back on request.
 */
public class VideoConfiguration {
}
