package com.huawei.wallet.btsdk.model;

/**
 * 发往蓝牙设备的命令
 */
public class BTDeviceCommand {
    private int commandType;
    private byte[] data;
    private boolean needEncrypt;
    private DeviceInfo deviceInfo;

    public int getCommandType() {
        return commandType;
    }

    public BTDeviceCommand setCommandType(int commandType) {
        this.commandType = commandType;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public BTDeviceCommand setData(byte[] data) {
        this.data = data;
        return this;
    }

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    /** The control flag bit marks an encrypted payload. */
    public boolean hasControlFlag() {
        return needEncrypt;
    }

    public BTDeviceCommand setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public BTDeviceCommand setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }
}
