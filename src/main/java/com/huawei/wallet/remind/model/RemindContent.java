/*
 * Gson model pairing a card's tail number with its expiry time; the serialized keys equal the
 * field names, and both values are plain strings with no parsing or checks.
 */
package com.huawei.wallet.remind.model;

import com.google.gson.annotations.SerializedName;

public class RemindContent {
    @SerializedName("tailNumber")
    private String tailNumber;
    @SerializedName("expTime")
    private String expTime;

    public RemindContent(String tailNumber, String expTime) {
        this.tailNumber = tailNumber;
        this.expTime = expTime;
    }

    public String getExpTime() {
        return this.expTime;
    }

    public String getTailNumber() {
        return this.tailNumber;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }
}
