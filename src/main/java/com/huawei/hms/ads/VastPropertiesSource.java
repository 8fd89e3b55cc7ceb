package com.huawei.hms.ads;

import com.iab.omid.library.huawei.adsession.media.VastProperties;

/**
 * Gives the Open Measurement VAST properties of a video ad; null when measurement is unavailable.
 */
public interface VastPropertiesSource {
    VastProperties getVastProperties();
}
