package com.huawei.membership.sdk.contracts;

/**
 * The device and app facts sent with membership requests.
 */
public class DeviceInfo {
    private String deviceID;
    private int deviceIDType;
    private String terminalType;
    private String terminalBrand;
    private String manufacturer;
    private String marketingName;
    private String androidVersion;
    private String EMUIVersion;
    private int appVersionCode;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceIDType(int deviceIDType) {
        this.deviceIDType = deviceIDType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setEMUIVersion(String emuiVersion) {
        this.EMUIVersion = emuiVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
