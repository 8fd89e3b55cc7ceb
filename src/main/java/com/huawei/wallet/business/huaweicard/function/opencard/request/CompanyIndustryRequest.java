/*
 * Request carrying a company name on top of the base request fields; the constructors only forward
 * to the base class. The name is stored exactly as set, with no trimming or checking, and stays
 * null until setCompanyName is called.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CompanyIndustryRequest extends HuaweiCardBaseRequest {
    private String companyName;

    public CompanyIndustryRequest(String cplc) {
        super(cplc);
    }

    public CompanyIndustryRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public CompanyIndustryRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName2) {
        this.companyName = companyName2;
    }
}
