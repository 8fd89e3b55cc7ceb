/*
 * Response to a card usage authorization query, holding an authorized flag and a list of License
 * entries.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardUseAuthorizationQueryRsp extends HuaweiCardBaseResponse {
    /**
     * A string rather than a boolean, so callers must compare its text, and it is null when
     * absent.
     */
    private String authorized;
    private List<License> licenses;

    public String getAuthorized() {
        return this.authorized;
    }

    public List<License> getLicenses() {
        return this.licenses;
    }

    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }

    public void setLicenses(List<License> licenses) {
        this.licenses = licenses;
    }
}
