package com.huawei.wallet.bankcard.server.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Every value is kept as a String, including storage sizes and the root flag. The class does no
 * parsing or range checking, and null is allowed.
 */
@KeepNotProguard
public class AuthFaceRiskInfo {
    private String deviceModel;
    private String deviceName;
    private String deviceStorage;
    private String rootFlag;
    private String simNum;
    private String simPhoneNo;
    private String simPhoneNo2;
    /**
     * usedDeviceStorage and deviceStorage are independent strings. Nothing here keeps used storage
     * at or below total storage.
     */
    private String usedDeviceStorage;
    private String walletPhoneNo;

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceStorage() {
        return this.deviceStorage;
    }

    public String getRootFlag() {
        return this.rootFlag;
    }

    public String getSimNum() {
        return this.simNum;
    }

    public String getSimPhoneNo() {
        return this.simPhoneNo;
    }

    public String getSimPhoneNo2() {
        return this.simPhoneNo2;
    }

    public String getUsedDeviceStorage() {
        return this.usedDeviceStorage;
    }

    public String getWalletPhoneNo() {
        return this.walletPhoneNo;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public void setDeviceStorage(String str) {
        this.deviceStorage = str;
    }

    public void setRootFlag(String str) {
        this.rootFlag = str;
    }

    public void setSimNum(String str) {
        this.simNum = str;
    }

    public void setSimPhoneNo(String str) {
        this.simPhoneNo = str;
    }

    public void setSimPhoneNo2(String str) {
        this.simPhoneNo2 = str;
    }

    public void setUsedDeviceStorage(String str) {
        this.usedDeviceStorage = str;
    }

    public void setWalletPhoneNo(String str) {
        this.walletPhoneNo = str;
    }
}
