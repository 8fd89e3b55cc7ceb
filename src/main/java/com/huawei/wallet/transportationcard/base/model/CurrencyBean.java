/*
 * Currency code and symbol read from the JSON keys "code" and "symbol". The field initialisers
 * default them to CNY and the yuan sign, and these defaults stay when a key is missing.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * 货币JsonObject, 供gson格式化使用
 */
public class CurrencyBean {

    public static final String DEFAULT_CURRENCY_CODE = "CNY";

    @SerializedName("code")
    private String currencyCode = DEFAULT_CURRENCY_CODE;

    @SerializedName("symbol")
    private String currencySymbol = "\u00A5";

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * getCurrency returns the same code as getCurrencyCode, and getSymbol and getCurrencyUnit
     * return the same symbol as getCurrencySymbol.
     */
    public String getCurrency() {
        return currencyCode;
    }

    public String getSymbol() {
        return currencySymbol;
    }

    public String getCurrencyUnit() {
        return currencySymbol;
    }

    public boolean isDefaultCurrency() {
        return isCnyCurrency();
    }

    /**
     * A null or lowercase code gives false, because the comparison with "CNY" is exact and
     * case-sensitive; isDefaultCurrency gives the same answer.
     */
    public boolean isCnyCurrency() {
        return DEFAULT_CURRENCY_CODE.equals(currencyCode);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
