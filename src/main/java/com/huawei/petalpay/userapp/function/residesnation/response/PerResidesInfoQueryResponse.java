/*
 * Reply to the nationality query: the result code and other fields of BaseResponse plus one
 * NationalityInfo. The NationalityInfo stays null whenever the reply holds none, as with the "-99"
 * fallback built in PerResidesInfoQueryManager.
 */
package com.huawei.petalpay.userapp.function.residesnation.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * PerResidesInfoQueryResponse.
 *
 */
@KeepNotProguard
public class PerResidesInfoQueryResponse extends BaseResponse {
    private NationalityInfo nationalityInfo;

    public NationalityInfo getNationalityInfo() {
        return nationalityInfo;
    }

    public void setNationalityInfo(NationalityInfo nationalityInfo) {
        this.nationalityInfo = nationalityInfo;
    }
}
