/*
 * Extends the card server's risk info with location data for scan payments. The constructor passes
 * its arguments to the parent and also stores sourceIP as deviceLocation. When sourceIP is empty,
 * it records a location-permission code from OnlinePaymentCodeUtil as noGPSCode. The noGPSCode,
 * deviceLocation and cityCode fields carry explicit Gson names, so renaming those Java fields
 * leaves their JSON keys unchanged. The remaining fields are plain strings with getters and
 * setters.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 功能描述:风险信息
 *
 */
@KeepNotProguard
public class ScanPayRiskInfo extends com.huawei.nfc.carrera.server.card.model.RiskInfo {
    /**
     * These six fields are declared in this class and reached through its own accessors; the
     * constructor sets none of them.
     */
    private String accountIdHash;

    private String deviceType;

    private String mobile;

    private String deviceID;

    private String sourceIP;

    private String usrRgstrDt;

    @SerializedName("noGPSCode")
    private String noGPSCode;

    @SerializedName("deviceLocation")
    private String deviceLocation;

    @SerializedName("cityCode")
    private String cityCode;

    public ScanPayRiskInfo(Context context, String currentTime, String sourceIP) {
        super(context, currentTime, sourceIP);
        // deviceLocation takes the same value passed as sourceIP, so it is null or empty whenever
        // sourceIP is.
        this.deviceLocation = sourceIP;
        // Only a null or empty sourceIP triggers the code lookup; with a non-empty sourceIP,
        // noGPSCode stays null.
        if (TextUtils.isEmpty(sourceIP)) {
            this.noGPSCode = OnlinePaymentCodeUtil.getLocationPermissionCode(
                    context
            );
        }
    }

    public String getAccountIdHash() {
        return accountIdHash;
    }

    /**
     * Null by default and set only through setApplyChannel.
     */
    private String applyChannel;

    /**
     * The accessors of applyChannel.
     */
    public String getApplyChannel() {
        return applyChannel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNoGPSCode() {
        return noGPSCode;
    }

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

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNoGPSCode(String noGPSCode) {
        this.noGPSCode = noGPSCode;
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
