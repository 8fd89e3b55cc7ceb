/*
 * Receives a reverse geocode result through onSuccess, or onFailed with no data.
 */
package com.huawei.pay.logic.site.reversegeocode;

public interface ReverseGeocodeCallBack {
    void onSuccess(ReverseGeocodeResponse response);
    void onFailed();
}
