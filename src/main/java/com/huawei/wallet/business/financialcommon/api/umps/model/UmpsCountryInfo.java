package com.huawei.wallet.business.financialcommon.api.umps.model;

/**
 * A country entry of the UMPS country picker: display name and dialling code.
 */
public class UmpsCountryInfo {
    private String countryName;

    private String countryCode;

    public UmpsCountryInfo() {
    }

    public UmpsCountryInfo(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
