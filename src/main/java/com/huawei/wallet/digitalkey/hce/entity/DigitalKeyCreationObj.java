/*
 * Carries five string values that Gson fills from, or writes to, the JSON members keyed 7F4A
 * through 7F4E, with one getter and one setter for each value.
 */
package com.huawei.wallet.digitalkey.hce.entity;

import com.google.gson.annotations.SerializedName;

public class DigitalKeyCreationObj {

    /**
     * These fields have no initial value, so each stays null when its key is absent from the
     * parsed JSON, and callers of the getters must be ready for null.
     */
    @SerializedName("7F4A")
    private String Tag7F4A;
    @SerializedName("7F4B")
    private String Tag7F4B;
    @SerializedName("7F4C")
    private String Tag7F4C;
    @SerializedName("7F4D")
    private String Tag7F4D;
    @SerializedName("7F4E")
    private String Tag7F4E;

    public String getTag7F4A() {
        return this.Tag7F4A;
    }

    public String getTag7F4B() {
        return this.Tag7F4B;
    }

    public String getTag7F4C() {
        return this.Tag7F4C;
    }

    public String getTag7F4D() {
        return this.Tag7F4D;
    }

    public String getTag7F4E() {
        return this.Tag7F4E;
    }

    public void setTag7F4A(String tag7F4A) {
        this.Tag7F4A = tag7F4A;
    }

    public void setTag7F4B(String tag7F4B) {
        this.Tag7F4B = tag7F4B;
    }

    public void setTag7F4C(String tag7F4C) {
        this.Tag7F4C = tag7F4C;
    }

    public void setTag7F4D(String tag7F4D) {
        this.Tag7F4D = tag7F4D;
    }

    public void setTag7F4E(String tag7F4E) {
        this.Tag7F4E = tag7F4E;
    }
}
