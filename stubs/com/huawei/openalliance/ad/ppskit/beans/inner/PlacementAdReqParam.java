/*
 * Stand-in for the ad SDK's placement ad request parameters sent by a client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class PlacementAdReqParam extends BaseAdReqParam {
    private boolean apiRequest;

    public boolean isApiRequest() {
        return apiRequest;
    }
}
