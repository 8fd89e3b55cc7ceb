package com.huawei.hms.ads;

/**
 * The bidding data of an ad: the URL to call when the ad wins (nurl) and when it loses (lurl).
 * Empty until the ad service fills it.
 */
public class BiddingInfo {
    private String nurl;

    private String lurl;

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }
}
