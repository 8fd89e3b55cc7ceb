/*
 * Bundles the identifiers of the device that sends a bank card request. The fields are five
 * independent strings, set and read through plain accessors with no checks. Nothing ties them
 * together: a request may fill some and leave the others null.
 */
package com.huawei.wallet.bankcard.server.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Device {
    private String deviceCategory;
    private String deviceType;
    /**
     * Held as given; no format or length check is made here or in its setter.
     */
    private String imei;
    private String sn;
    private String udid;

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getImei() {
        return this.imei;
    }

    public String getSn() {
        return this.sn;
    }

    public String getUdid() {
        return this.udid;
    }

    public void setDeviceCategory(String paramString) {
        this.deviceCategory = paramString;
    }

    public void setDeviceType(String paramString) {
        this.deviceType = paramString;
    }

    public void setImei(String paramString) {
        this.imei = paramString;
    }

    public void setSn(String paramString) {
        this.sn = paramString;
    }

    public void setUdid(String paramString) {
        this.udid = paramString;
    }
}
