/*
 * Holds a card number plus device and client details on top of CommonRequest; the five added
 * strings are each null until set and are read back unchanged.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class IdentifyVISACardRequest extends CommonRequest {
    private String deviceCategory;
    private String deviceName;
    private String osType;
    /**
     * Stored as a String so leading zeros and long digit runs survive, as a numeric type would not
     * keep them.
     */
    private String pan;
    private String sdkUsageType;

    public String getPan() {
        return this.pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getOsType() {
        return this.osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSdkUsageType() {
        return this.sdkUsageType;
    }

    public void setSdkUsageType(String sdkUsageType) {
        this.sdkUsageType = sdkUsageType;
    }
}
