/*
 * Reply bean that adds a list of License entries to HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询license响应类
 *
 */
@KeepNotProguard
public class GetLicenseResponse extends HuaweiCardBaseResponse {
    /**
     * The accessor names differ from the field name. HmsAgreementService.getAgreementInfo rejects
     * an empty list with error code 1.
     */
    private List<License> licenses;

    public List<License> getLicensesInfos() {
        return licenses;
    }

    public void setLicenseInfos(List<License> licenses) {
        this.licenses = licenses;
    }
}
