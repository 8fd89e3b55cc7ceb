/*
 * Plain mutable holder for device, network and client descriptors, each kept as a String,
 * including the screen sizes and the root flag. It has no logic: every getter returns the field as
 * last set, with no validation or conversion. Two fields start with preset values, and the rest
 * are null until a setter runs.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LoansRiskInfo {
    private String clientVersion;

    /**
     * currWifiFinger and wifiFinger are independent fields, so setting one does not change the
     * other.
     */
    private String currWifiFinger;

    private String deviceId;

    private String deviceName;

    private String imsi;

    private String ipAddress;

    private String isRoot;

    /**
     * Defaults to "02" rather than null, so getIsVirtual returns that value until setIsVirtual
     * replaces it.
     */
    private String isVirtual = "02";

    private String positionInfo;

    /**
     * Screen dimensions are stored as text, so any number must be formatted by the caller and
     * parsed by whoever reads it.
     */
    private String screenHeight;

    private String screenWidth;

    private String simSerialNum;

    /**
     * Preset to "Android"; setSystem can overwrite it, null included.
     */
    private String system = "Android";

    private String systemVersion;

    private String voiceCallStatus;

    private String wifiFinger;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCurrWifiFinger() {
        return currWifiFinger;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImsi() {
        return imsi;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public String getPositionInfo() {
        return positionInfo;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getSimSerialNum() {
        return simSerialNum;
    }

    public String getSystem() {
        return system;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getVoiceCallStatus() {
        return voiceCallStatus;
    }

    public String getWifiFinger() {
        return wifiFinger;
    }

    public void setClientVersion(String str) {
        clientVersion = str;
    }

    public void setCurrWifiFinger(String str) {
        currWifiFinger = str;
    }

    public void setDeviceId(String str) {
        deviceId = str;
    }

    public void setDeviceName(String str) {
        deviceName = str;
    }

    public void setImsi(String str) {
        imsi = str;
    }

    public void setIpAddress(String str) {
        ipAddress = str;
    }

    public void setIsRoot(String str) {
        isRoot = str;
    }

    /**
     * Replacing the default with null makes getIsVirtual return null from then on, because the
     * preset value is never restored.
     */
    public void setIsVirtual(String str) {
        isVirtual = str;
    }

    public void setPositionInfo(String str) {
        positionInfo = str;
    }

    public void setScreenHeight(String str) {
        screenHeight = str;
    }

    public void setScreenWidth(String str) {
        screenWidth = str;
    }

    public void setSimSerialNum(String str) {
        simSerialNum = str;
    }

    public void setSystem(String str) {
        system = str;
    }

    public void setSystemVersion(String str) {
        systemVersion = str;
    }

    public void setVoiceCallStatus(String str) {
        voiceCallStatus = str;
    }

    public void setWifiFinger(String str) {
        wifiFinger = str;
    }
}
