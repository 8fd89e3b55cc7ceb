/*
 * Gson-mapped pair of country and currency codes. The SerializedName keys equal the field names,
 * so the JSON must use "countryCode" and "currencyCode" exactly.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.google.gson.annotations.SerializedName;

public class CountryCurrencyCodeBean {
    @SerializedName("countryCode")
    String countryCode;

    @SerializedName("currencyCode")
    String currencyCode;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
