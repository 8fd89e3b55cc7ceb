package com.huawei.hms.ads;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Receives the ad content a JS bridge command looked up; null when none was found.
 */
public interface AdContentCallback {
    void onAdContent(AdContentData adContentData);
}
