/*
 * Holds two string values, sdkProperties and cardInfo, which Gson maps to and from JSON keys of
 * the same names; the @SerializedName annotations keep those key names fixed even if the Java
 * fields are renamed.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.common;

import com.google.gson.annotations.SerializedName;

public class HceInfo {
    @SerializedName("sdkProperties")
    private String sdkProperties;
    @SerializedName("cardInfo")
    private String cardInfo;

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getSdkProperties() {
        return this.sdkProperties;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setSdkProperties(String sdkProperties) {
        this.sdkProperties = sdkProperties;
    }
}
