package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The device part of a card eligibility check, filled by BancomatInAppUtil.buildDeviceData.
 */
@KeepNotProguard
public class DeviceData {
    private String deviceId;

    private String deviceName;

    private String osName;

    private String osVersion;

    private String deviceType;

    private String nfcCapable;

    private String storageType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setNfcCapable(String nfcCapable) {
        this.nfcCapable = nfcCapable;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }
}
