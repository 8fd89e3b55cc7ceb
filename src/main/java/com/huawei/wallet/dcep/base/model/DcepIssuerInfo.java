/*
 * Issuer entry returned by the issuer info query, holding an id, a color as an int and a picture
 * version. DcepIssuerInfosOperator stores the version and the color under each issuer id.
 */
package com.huawei.wallet.dcep.base.model;

import androidx.annotation.NonNull;

public class DcepIssuerInfo {

    public String issuerId;

    public int color;

    public String picVersion;

    public int getColor() {
        return color;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getPicVersion() {
        return picVersion;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setPicVersion(String picVersion) {
        this.picVersion = picVersion;
    }

    /**
     * Renders all three fields, and this is the form that appears when syncDcepIssuerInfos logs
     * the fetched list.
     */
    @NonNull
    @Override
    public String toString() {
        return "DcepIssuerInfo{" +
            "issuerId='" + issuerId + '\'' +
            ", color=" + color +
            ", picVersion='" + picVersion + '\'' +
            '}';
    }
}
