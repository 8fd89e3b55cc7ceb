package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * What the ad server sends for an ad's landing pages: the page with the app's details.
 */
@DataKeep
public class LandingPageData {
    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }
}
