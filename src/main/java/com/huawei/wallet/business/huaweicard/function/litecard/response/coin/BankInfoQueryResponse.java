/*
 * Reply of a bank info query holding an address URL and a license list, both as plain strings on
 * AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankInfoQueryResponse extends AbsInnerCoinSvcResponse {
    private String addressUrl;
    /**
     * A single string, not a List, so any splitting into items is left to the caller.
     */
    private String licenseList;

    public BankInfoQueryResponse() {
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public String getAddressUrl() {
        return this.addressUrl;
    }

    public void setLicenseList(String licenseList) {
        this.licenseList = licenseList;
    }

    public String getLicenseList() {
        return this.licenseList;
    }
}
