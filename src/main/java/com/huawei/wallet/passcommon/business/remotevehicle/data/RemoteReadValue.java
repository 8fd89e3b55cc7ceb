/*
 * Gson model for one read rule: which key to read, how to read it (readMode, readType), and the
 * strings for on, off, default, invalid, return and value. Every field is a string bound to the
 * identically named JSON key, so any number stays text here and absent keys stay null. The public
 * constants give the mode spellings SUM, StoD and StoI and the marker "Invalid"; this class only
 * stores values and compares nothing against them.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

import com.google.gson.annotations.SerializedName;

public class RemoteReadValue {
    public static final String INVALID_VALUE = "Invalid";
    @SerializedName("readDefault")
    private String readDefault;
    @SerializedName("readInvalid")
    private String readInvalid;
    @SerializedName("readKey")
    private String readKey;
    @SerializedName("readMode")
    private String readMode;
    @SerializedName("readOff")
    private String readOff;
    @SerializedName("readOn")
    private String readOn;
    @SerializedName("readReturn")
    private String readReturn;
    @SerializedName("readType")
    private String readType;
    @SerializedName("readValue")
    private String readValue;
    public static final String STRING_TO_DOUBLE_MODE = "StoD";
    public static final String STRING_TO_INT_MODE = "StoI";
    public static final String SUM_MODE = "SUM";

    public String getReadDefault() {
        return this.readDefault;
    }

    public String getReadInvalid() {
        return this.readInvalid;
    }

    public String getReadKey() {
        return this.readKey;
    }

    public String getReadMode() {
        return this.readMode;
    }

    public String getReadOff() {
        return this.readOff;
    }

    public String getReadOn() {
        return this.readOn;
    }

    public String getReadReturn() {
        return this.readReturn;
    }

    public String getReadType() {
        return this.readType;
    }

    public String getReadValue() {
        return this.readValue;
    }

    public void setReadDefault(String readDefault) {
        this.readDefault = readDefault;
    }

    public void setReadInvalid(String readInvalid) {
        this.readInvalid = readInvalid;
    }

    public void setReadKey(String readKey) {
        this.readKey = readKey;
    }

    public void setReadMode(String readMode) {
        this.readMode = readMode;
    }

    public void setReadOff(String readOff) {
        this.readOff = readOff;
    }

    public void setReadOn(String readOn) {
        this.readOn = readOn;
    }

    public void setReadReturn(String readReturn) {
        this.readReturn = readReturn;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public void setReadValue(String readValue) {
        this.readValue = readValue;
    }
}
