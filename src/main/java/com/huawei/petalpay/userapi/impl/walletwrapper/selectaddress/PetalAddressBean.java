/*
 * Holds one address as detail text plus a code and a display name for province, city and district.
 * getFinalCode returns the code of the most specific level that is non-empty.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress;

import android.text.TextUtils;

public class PetalAddressBean {

    /**
     * Detail part after the district, set from the leftover split text in
     * PetalSelectAddressHelper.matchAddressBean.
     */
    private String address;

    /**
     * Codes come from the entries' labels in matchAddressBean, or from the codes passed to the
     * dialog's selection listener.
     */
    private String provinceCode;

    private String provinceValue;

    private String cityCode;

    private String cityValue;

    private String districtCode;

    private String districtValue;

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityValue() {
        return cityValue;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictValue() {
        return districtValue;
    }

    /**
     * getFinalCode
     *
     * @return code of the smallest region that is set
     */
    public String getFinalCode() {
        // Falls back from district to city to province. For example, districtCode "" and cityCode
        // "c1" give "c1". With all three empty, provinceCode is returned as is, which may be null
        // or empty.
        if (!TextUtils.isEmpty(districtCode)) {
            return districtCode;
        } else if (!TextUtils.isEmpty(cityCode)) {
            return cityCode;
        } else {
            return provinceCode;
        }
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceValue() {
        return provinceValue;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictValue(String districtValue) {
        this.districtValue = districtValue;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceValue(String provinceValue) {
        this.provinceValue = provinceValue;
    }
}
