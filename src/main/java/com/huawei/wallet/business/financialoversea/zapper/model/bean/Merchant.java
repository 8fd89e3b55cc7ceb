/*
 * Mutable description of a merchant: its name and reference, the currency it uses as both an ISO
 * code and a display symbol, and a nested Features object. All fields are plain strings with no
 * checks. The two currency fields are set separately, so nothing here keeps them consistent with
 * each other.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Merchant
{
    private String currencyISOCode;

    private String currencySymbol;

    /**
     * Nested options object that stays null until setFeatures runs, so callers should check it
     * before reading from it.
     */
    private Features features;

    private String merchantName;

    private String merchantReference;


    public String getCurrencyISOCode()
    {
        return currencyISOCode;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public Features getFeatures()
    {
        return features;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    public String getMerchantReference()
    {
        return merchantReference;
    }

    public void setCurrencyISOCode(String currencyISOCode)
    {
        this.currencyISOCode = currencyISOCode;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    public void setFeatures(Features features)
    {
        this.features = features;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public void setMerchantReference(String merchantReference)
    {
        this.merchantReference = merchantReference;
    }


}
