/*
 * Stand-in for the ad SDK's native ad request parameters sent by a client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class NativeAdReqParam extends BaseAdReqParam {
    private boolean agreed;
    private boolean adAllowed;
    private boolean personalizedAllowed;

    public boolean isAgreed() {
        return agreed;
    }

    public boolean isAdAllowed() {
        return adAllowed;
    }

    public boolean isPersonalizedAllowed() {
        return personalizedAllowed;
    }
}
