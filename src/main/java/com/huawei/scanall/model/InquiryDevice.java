/*
 * Device part of an inquiry endpoint: an id, a type code, a minimum API level, a phone type,
 * product and system version strings, and a platform delta. InquiryEndPoint's two-argument
 * constructor fills all seven fields and sets the three numeric ones to 0; otherwise the strings
 * stay null and the numbers 0.
 */
package com.huawei.scanall.model;

public class InquiryDevice {
    /**
     * Declared long, unlike the int fields, so setDeltaPlatformVer takes a long argument.
     */
    public long deltaPlatformVer;
    public String deviceId;
    public int deviceType;
    public int minApiLevel;
    public String phoneType;
    public String prdVer;
    public String sysVer;

    public long getDeltaPlatformVer() {
        return this.deltaPlatformVer;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public int getMinApiLevel() {
        return this.minApiLevel;
    }

    public String getPhoneType() {
        return this.phoneType;
    }

    public String getPrdVer() {
        return this.prdVer;
    }

    public String getSysVer() {
        return this.sysVer;
    }

    public void setDeltaPlatformVer(long deltaPlatformVer) {
        this.deltaPlatformVer = deltaPlatformVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMinApiLevel(int minApiLevel) {
        this.minApiLevel = minApiLevel;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPrdVer(String prdVer) {
        this.prdVer = prdVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }
}
