package com.huawei.wallet.btsdk.model;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 蓝牙设备信息; two infos of the same MAC are the same device (map key).
 */
public class DeviceInfo {
    private String deviceId;
    private String deviceName;
    private String mac;
    private String btAddress;
    private int addressType;
    private int pairMode;
    private int deviceType;
    private String serviceUuid;

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getName() {
        return deviceName;
    }

    public DeviceInfo setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getMacAddress() {
        return mac;
    }

    public String getDeviceMac() {
        return mac;
    }

    public String getAddress() {
        return mac;
    }

    public String getDeviceAddress() {
        return mac;
    }

    public String getFilterMac() {
        return mac;
    }

    public DeviceInfo setMacAddress(String mac) {
        this.mac = mac;
        return this;
    }

    public DeviceInfo setDeviceMac(String mac) {
        return setMacAddress(mac);
    }

    public DeviceInfo setDeviceAddress(String mac) {
        return setMacAddress(mac);
    }

    public boolean hasMacAddress() {
        return !TextUtils.isEmpty(mac);
    }

    public String getBtAddress() {
        return btAddress;
    }

    public DeviceInfo setBtAddress(String btAddress) {
        this.btAddress = btAddress;
        return this;
    }

    public int getAddressType() {
        return addressType;
    }

    public int getAddrType() {
        return addressType;
    }

    public DeviceInfo setAddressType(int addressType) {
        this.addressType = addressType;
        return this;
    }

    public int getPairMode() {
        return pairMode;
    }

    public DeviceInfo setPairMode(int pairMode) {
        this.pairMode = pairMode;
        return this;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public DeviceInfo setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    /** 0: scan filter by MAC, 3: by name (no MAC known). */
    public int getFilterType() {
        return hasMacAddress() ? 0 : 3;
    }

    public boolean isValid() {
        return hasMacAddress() || !TextUtils.isEmpty(deviceName);
    }

    /** GATT service of the device, in the dashed UUID form. */
    public String getServiceUuid() {
        return serviceUuid;
    }

    public DeviceInfo setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
        return this;
    }

    private String key() {
        return hasMacAddress() ? mac.toUpperCase(Locale.ROOT) : "name:" + deviceName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && key().equals(((DeviceInfo) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
