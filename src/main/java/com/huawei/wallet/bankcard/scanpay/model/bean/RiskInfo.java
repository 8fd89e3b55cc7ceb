/*
 * Carries six string risk fields: account hash, device type, mobile, device ID, source IP and
 * registration date. It offers plain getters and setters with no checks or defaults.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 功能描述:风险信息
 *
 */
@KeepNotProguard
public class RiskInfo {
    private String accountIdHash;

    private String deviceType;

    private String mobile;

    private String deviceID;

    private String sourceIP;

    /**
     * The registration date is a plain string; no format is enforced here.
     */
    private String usrRgstrDt;

    public String getAccountIdHash() {
        return accountIdHash;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * These accessor names differ from the field deviceID, so code looking for getDeviceID or
     * setDeviceID will not find them; ScanPayRiskInfo uses the same names.
     */
    public String getRiskInfoDeviceID() {
        return deviceID;
    }

    public String getSourceIP() {
        return sourceIP;
    }

    public String getUsrRgstrDt() {
        return usrRgstrDt;
    }

    public void setAccountIdHash(String accountIdHash) {
        this.accountIdHash = accountIdHash;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRiskInfoDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public void setUsrRgstrDt(String usrRgstrDt) {
        this.usrRgstrDt = usrRgstrDt;
    }
}
