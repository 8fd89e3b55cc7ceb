package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * The region and job address that a loan sign-up sends; handed between the sign pages.
 */
@KeepNotProguard
public class SignReqInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String provinceCode;
    private String districtCode;
    private String jobAddress;
    private String city;

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
