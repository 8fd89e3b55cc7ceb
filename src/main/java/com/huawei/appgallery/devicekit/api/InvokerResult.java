package com.huawei.appgallery.devicekit.api;

import androidx.annotation.Nullable;

/**
 * JSON-object that represents the response of app-server
 *
 */
public class InvokerResult {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * DeliveryRegion accepts a result only when rtnCode equals SUCCESS and deliverCountry is
     * non-empty.
     */
    public int rtnCode;
    /**
     * Parsed with optString, so a missing key arrives as an empty string rather than null.
     */
    public String deliverCountry;

    /**
     * InvokerResult
     *
     * @param rtnCode returnCode
     * @param deliverCountry deliverCountry
     */
    public InvokerResult(int rtnCode, @Nullable String deliverCountry) {
        this.rtnCode = rtnCode;
        this.deliverCountry = deliverCountry;
    }

    @Nullable
    public String getDeliverCountry() {
        return deliverCountry;
    }

    public int getRtnCode() {
        return rtnCode;
    }
}
