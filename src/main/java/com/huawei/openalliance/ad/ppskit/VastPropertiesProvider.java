package com.huawei.openalliance.ad.ppskit;

import com.iab.omid.library.huawei.adsession.media.VastProperties;

/**
 * Gives the VAST properties a video ad is measured with; null when there are none.
 */
public interface VastPropertiesProvider {
    VastProperties getVastProperties();
}
