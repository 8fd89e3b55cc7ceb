/*
 * Holds a person's identity document details (type code, number and name) as plain settable
 * fields.
 */
package com.huawei.pay.server.payapi.model;

import java.io.Serializable;

public class IdentityInfo implements Serializable {
    public static final String TYPE_ID_CARD = "01";
    private static final long serialVersionUID = 1;
    public String identityName;
    public String identityNumber;
    public String identityType;

    public IdentityInfo() {
        // The no-argument constructor sets identityType to "" and leaves identityNumber and
        // identityName null.
        this.identityType = "";
    }

    public IdentityInfo(String identityType2, String identityNumber2, String identityName2) {
        this.identityType = identityType2;
        this.identityNumber = identityNumber2;
        this.identityName = identityName2;
    }

    /**
     * Alias of getIdentityName; both return the same field.
     */
    public String getName() {
        return getIdentityName();
    }

    public String getIdentityName() {
        return this.identityName;
    }

    public String getIdentityNumber() {
        return this.identityNumber;
    }

    public String getIdentityType() {
        return this.identityType;
    }

    public void setIdentityName(String identityName2) {
        this.identityName = identityName2;
    }

    public void setIdentityNumber(String identityNumber2) {
        this.identityNumber = identityNumber2;
    }

    public void setIdentityType(String identityType2) {
        this.identityType = identityType2;
    }
}
