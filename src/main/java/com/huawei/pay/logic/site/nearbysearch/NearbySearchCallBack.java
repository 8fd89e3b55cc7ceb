/*
 * Receives a nearby search result through onSuccess, or onFailed with no data.
 */
package com.huawei.pay.logic.site.nearbysearch;

public interface NearbySearchCallBack {
    void onSuccess(NearbySearchResponse response);
    void onFailed();
}
