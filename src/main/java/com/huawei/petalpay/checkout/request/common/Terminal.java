/*
 * Gathers the client terminal's identity, network and SIM details as plain fields with getters and
 * setters. accessMode and deviceCategory start as "APP", and every other field starts as null or
 * zero until it is set. No setter checks its input.
 */
package com.huawei.petalpay.checkout.request.common;

import java.util.List;

public class Terminal {

    private static final String DEVICE_CATEGORY = "APP";

    private static final String DEFAULT_ACCESS_MODE = "APP";

    /**
     * Starts as "APP" from the constant, and setAccessMode can replace it with any value,
     * including null.
     */
    private String accessMode = DEFAULT_ACCESS_MODE;

    private String appId;

    /**
     * Starts as "APP", and setDeviceCategory overwrites it without a check.
     */
    private String deviceCategory = DEVICE_CATEGORY;

    private String deviceIP;

    private String deviceType;

    private String imsi;

    private String mcc;

    private String networkingMode;

    private String packageName;

    private String phoneNo;

    private String riskToken;

    private String udid;

    // 用户设备的userAgent信息
    private String userAgent;

    /**
     * Stored by reference through setSimNo. Nothing keeps simNum equal to this list's size,
     * because the two are set separately.
     */
    private List<String> simNo;

    // SIM卡卡槽个数
    private int simNum;

    private String iccid;

    public String getAccessMode() {
        return this.accessMode;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public String getDeviceIP() {
        return this.deviceIP;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getNetworkingMode() {
        return this.networkingMode;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getRiskToken() {
        return this.riskToken;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public List<String> getSimNo() {
        return this.simNo;
    }

    /**
     * Returns 0 when simNum was never set, which cannot be told apart from an explicit 0.
     */
    public int getSimNum() {
        return this.simNum;
    }

    public String getUdid() {
        return this.udid;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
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

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    /**
     * Keeps the given list as it is, without copying it, and a null value is accepted.
     */
    public void setSimNo(List<String> simNo) {
        this.simNo = simNo;
    }

    public void setSimNum(int simNum) {
        this.simNum = simNum;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
