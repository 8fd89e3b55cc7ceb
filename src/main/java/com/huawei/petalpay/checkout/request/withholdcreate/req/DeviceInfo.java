/*
 * Describes a device with twelve string fields, each behind a plain getter and setter, and is
 * embedded in WithholdConfirmRequest, WithholdCreateRequest and BNPLPreEvaluateRequest. Nothing
 * checks the format or presence of any field, so each may be null.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.req;

public class DeviceInfo {

    /**
     * deviceId and udid are separate fields set independently; the class never derives one from
     * the other or compares them.
     */
    private String deviceId;

    private String deviceType;

    /**
     * Kept as a plain string, so both IPv4 and IPv6 text fit, and no parsing or validation is
     * applied.
     */
    private String deviceIP;

    private String deviceModel;

    private String packageName;

    private String udid;

    private String romVersion;

    /**
     * serviceCountryCode, lang and mcc are independent strings; nothing here checks that they
     * agree with one another.
     */
    private String serviceCountryCode;

    private String networkingMode;

    private String lang;

    private String mcc;

    /**
     * Stored exactly as given; the class never reads or transforms its content.
     */
    private String riskToken;

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLang() {
        return lang;
    }

    public String getMcc() {
        return mcc;
    }

    public String getNetworkingMode() {
        return networkingMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getUdid() {
        return udid;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetworkingMode(String networkingMode) {
        this.networkingMode = networkingMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
