/*
 * Response payload for the physical card application call, holding the company and home addresses
 * the server sends back as plain strings next to the inherited return code.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEntityApplyResponse extends HuaweiCardBaseResponse {
    /**
     * 公司地址信息
     */
    private String companyAddress;
    /**
     * 家庭地址信息
     */
    private String homeAddress;

    /**
     * Returns null until set, since the field has no default value.
     */
    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * Likewise null until set; callers showing an address must handle that case.
     */
    public String getHomeAddress() {
        return homeAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }
}
