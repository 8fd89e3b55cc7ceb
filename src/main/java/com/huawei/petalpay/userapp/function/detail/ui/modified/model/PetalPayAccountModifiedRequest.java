/*
 * Request body for the account-update call, carrying an optional city code, contact address,
 * gender and occupation code. PetalPayModifiedAccountPresenter fills only the fields for the
 * change being made and leaves the rest null.
 */
package com.huawei.petalpay.userapp.function.detail.ui.modified.model;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 修改用户信息request
 *
 */
@KeepNotProguard
public class PetalPayAccountModifiedRequest extends UserBaseRequest {
    /**
     * 城市代码
     */
    private String cityCode;

    /**
     * 详细地址
     */
    private String contactAddress;

    /**
     * 性别
     */
    private String gender;

    /**
     * 职业码
     */
    private String occupationCode;

    public String getCityCode() {
        return cityCode;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getGender() {
        return gender;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * PetalPayModifiedAccountPresenter passes the SM4-encrypted address here rather than plain
     * text, and only when the address is non-empty.
     */
    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }
}
