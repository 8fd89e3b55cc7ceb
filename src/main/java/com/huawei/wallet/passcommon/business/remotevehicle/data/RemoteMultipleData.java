/*
 * Gson model holding a label plus two query strings, one for on and one for off. Each field binds
 * to the identically named JSON key, and an absent key leaves its field null.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

import com.google.gson.annotations.SerializedName;

public class RemoteMultipleData {
    @SerializedName("opeLabel")
    private String opeLabel;
    @SerializedName("queryOff")
    private String queryOff;
    @SerializedName("queryOn")
    private String queryOn;

    public String getOpeLabel() {
        return this.opeLabel;
    }

    public String getQueryOff() {
        return this.queryOff;
    }

    public String getQueryOn() {
        return this.queryOn;
    }

    public void setOpeLabel(String opeLabel) {
        this.opeLabel = opeLabel;
    }

    public void setQueryOff(String queryOff) {
        this.queryOff = queryOff;
    }

    public void setQueryOn(String queryOn) {
        this.queryOn = queryOn;
    }
}
