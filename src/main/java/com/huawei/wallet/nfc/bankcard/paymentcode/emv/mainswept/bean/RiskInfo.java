/*
 * Holds six String values attached to a scan-pay request through
 * EmvQrCodeScanPayRequest.setRiskInfo. The class does no formatting or validation, so values are
 * kept exactly as the caller sets them.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskInfo {
    private String accountIdHash;
    /**
     * Read and written through getRiskInfoDeviceID and setRiskInfoDeviceID rather than an accessor
     * named after the field, so code looking for a getDeviceID pair will not find one.
     */
    private String deviceID;
    private String deviceType;
    private String mobile;
    private String sourceIP;
    private String usrRgstrDt;

    public String getRiskInfoDeviceID() {
        return this.deviceID;
    }

    public void setRiskInfoDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSourceIP() {
        return this.sourceIP;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public String getAccountIdHash() {
        return this.accountIdHash;
    }

    public void setAccountIdHash(String accountIdHash) {
        this.accountIdHash = accountIdHash;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsrRgstrDt() {
        return this.usrRgstrDt;
    }

    public void setUsrRgstrDt(String usrRgstrDt) {
        this.usrRgstrDt = usrRgstrDt;
    }
}
