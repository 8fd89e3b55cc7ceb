/*
 * Holds terminal and device attributes as getter/setter fields. Five fields get values when the
 * object is constructed: deviceCategory "APP", deviceType from Build.MODEL, deviceIP from
 * NetworkUtil, udid from the device utility, and accessMode "app". The other fields stay null or 0
 * until set. The SIM number array is copied on the way in and on the way out.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import android.os.Build;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;

@KeepNotProguard
public class Terminal {
    private String deviceCategory = "APP";
    private String deviceType = Build.MODEL;
    /**
     * Evaluated once per instance at construction, so the address reflects the network state at
     * that moment. setDeviceIP replaces it.
     */
    private String deviceIP = NetworkUtil.getHostIp();
    private String packageName;
    private String riskToken;
    /**
     * Computed at construction from the context returned by AppContextWrapper. Each new Terminal
     * therefore makes this call again.
     */
    private String udid = PetalPayPhoneDeviceUtil.getDeviceIDNew(AppContextWrapper.getApplicationContext());
    private String imsi;
    private String imei;
    private String deviceGps;
    private String deviceMac;
    private String wifiMac;
    private String iccid;
    private String mcc;
    private String networkingMode;
    /**
     * Set independently of simNo; nothing in this class ties this count to the array's length.
     */
    private int simNum;
    private String[] simNo;
    private String userAgent;
    private String phoneNo;
    private String accessMode = "app";
    private String appId;

    public String getAccessMode() {
        return accessMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceGps() {
        return deviceGps;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRiskToken() {
        return riskToken;
    }

    /**
     * Returns a copy, so callers cannot change the stored array through the result. A null array
     * yields a new empty array, so this getter never returns null.
     */
    public String[] getSimNo() {
        if (simNo != null) {
            return simNo.clone();
        }
        return new String[0];
    }

    public int getSimNum() {
        return simNum;
    }

    public String getUdid() {
        return udid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getWifiMac() {
        return wifiMac;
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

    public void setDeviceGps(String deviceGps) {
        this.deviceGps = deviceGps;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImei(String imei) {
        this.imei = imei;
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
     * Clones the input so that later changes to the caller's array do not reach this object.
     * Passing null clears the field, after which getSimNo returns an empty array rather than null.
     */
    public void setSimNo(String[] simNo) {
        if (simNo != null) {
            this.simNo = simNo.clone();
        } else {
            this.simNo = null;
        }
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

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
