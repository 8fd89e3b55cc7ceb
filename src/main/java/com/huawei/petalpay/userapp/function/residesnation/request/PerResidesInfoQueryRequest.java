/*
 * Request body for the nationality query sent by PerResidesInfoServiceImp. Beyond the fields of
 * UserBaseRequest it carries only a country number, which stays null until setCountryNo is called.
 */
package com.huawei.petalpay.userapp.function.residesnation.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * PerResidesInfoQuery request.
 *
 */
@KeepNotProguard
public class PerResidesInfoQueryRequest extends UserBaseRequest {
    /**
     * Nationality code.
     */
    private String countryNo;

    public String getCountryNo() {
        return countryNo;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }
}
