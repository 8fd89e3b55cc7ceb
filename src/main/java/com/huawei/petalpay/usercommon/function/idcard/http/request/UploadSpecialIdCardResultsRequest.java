/*
 * Extends the ID card results request with a birthday and a region code, so it carries every
 * inherited identity field plus these two unvalidated strings.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UploadSpecialIdCardResultsRequest extends UploadIdCardResultsRequest{

    /**
     * 生日
     */
    private String birthDay;

    /**
     * 地区代码
     */
    private String regionCode;

    public String getBirthDay() {
        return birthDay;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
