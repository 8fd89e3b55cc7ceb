/*
 * Request for a merchant's supported issuers, carrying a location and a merchant id as plain
 * strings.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayGetSupportIssuerRequest extends BaseLibCardServerBaseRequest {

    /**
     * fetchSupportIssuers sets this to the account's service country code and sets merchantId to
     * the id it was given.
     */
    private String locationInfo;

    private String merchantId;

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
