/*
 * Gson model describing one operation: its numeric key and label, a value, and the request key,
 * mode and on and off strings. Every field binds to the identically named JSON key; missing
 * strings stay null, and a missing opeKey stays 0, the same value as RemoteCarConstants.TYPE_NONE.
 * reqMode is a free string: MULTIPLE_MODE and SINGLE_MODE give the two spellings declared here,
 * and this class checks nothing against them.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

import com.google.gson.annotations.SerializedName;

public class RemoteOperatorData {
    public static final String MULTIPLE_MODE = "multiple";
    /**
     * Parsed as an int, so a non-numeric opeKey in the JSON makes Gson throw rather than store
     * text.
     */
    @SerializedName("opeKey")
    private int opeKey;
    @SerializedName("opeLabel")
    private String opeLabel;
    @SerializedName("opeValue")
    private String opeValue;
    @SerializedName("reqKey")
    private String reqKey;
    @SerializedName("reqMode")
    private String reqMode;
    @SerializedName("reqOff")
    private String reqOff;
    @SerializedName("reqOn")
    private String reqOn;
    public static final String SINGLE_MODE = "single";

    public int getOpeKey() {
        return this.opeKey;
    }

    public String getOpeLabel() {
        return this.opeLabel;
    }

    public String getOpeValue() {
        return this.opeValue;
    }

    public String getReqKey() {
        return this.reqKey;
    }

    public String getReqMode() {
        return this.reqMode;
    }

    public String getReqOff() {
        return this.reqOff;
    }

    public String getReqOn() {
        return this.reqOn;
    }

    public void setOpeKey(int opeKey) {
        this.opeKey = opeKey;
    }

    public void setOpeLabel(String opeLabel) {
        this.opeLabel = opeLabel;
    }

    public void setOpeValue(String opeValue) {
        this.opeValue = opeValue;
    }

    public void setReqKey(String reqKey) {
        this.reqKey = reqKey;
    }

    public void setReqMode(String reqMode) {
        this.reqMode = reqMode;
    }

    public void setReqOff(String reqOff) {
        this.reqOff = reqOff;
    }

    public void setReqOn(String reqOn) {
        this.reqOn = reqOn;
    }
}
