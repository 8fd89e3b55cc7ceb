/*
 * Serializable description of a device by id, type, scene, udid and cplc strings, with plain
 * accessors and no checks.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class DeviceInfo implements Serializable {
    /**
     * Changing this breaks reading instances serialized with the current value.
     */
    private static final long serialVersionUID = 7936318138528912216L;
    /**
     * Every field starts null, getters return null until the matching setter runs, and empty
     * strings are kept as given.
     */
    private String cplc;
    private String deviceId;
    private String deviceType;
    private String scene;
    private String udid;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUdid() {
        return this.udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
