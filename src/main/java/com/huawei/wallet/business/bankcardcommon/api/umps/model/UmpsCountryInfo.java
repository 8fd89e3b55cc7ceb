/*
 * Mutable holder pairing a country's display name with its dial code; CountryAdapter renders both
 * as "name +code" and the comparator sorts on the name.
 */
package com.huawei.wallet.business.bankcardcommon.api.umps.model;

public class UmpsCountryInfo {
    private String name;
    private String dialCode;

    public UmpsCountryInfo() {
    }

    public UmpsCountryInfo(String name, String dialCode) {
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }
}
