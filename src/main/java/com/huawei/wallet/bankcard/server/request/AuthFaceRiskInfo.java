/*
 * Holds the device and SIM details that AuthFaceRequest carries as its riskInfo. These are model,
 * name, total and used storage, a root flag, the SIM count, two SIM phone numbers and the wallet
 * phone number. Every field is a String with a matching getter and setter. Nothing is validated or
 * derived, so values such as storage sizes keep whatever format the caller writes.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthFaceRiskInfo {
    private String deviceModel;
    private String deviceName;
    private String deviceStorage;
    /**
     * A String rather than a boolean, so its values are whatever text the caller supplies.
     */
    private String rootFlag;
    private String simNum;
    /**
     * Two separate SIM phone number fields, so a second number is kept apart from the first;
     * either stays null if never set.
     */
    private String simPhoneNo;
    private String simPhoneNo2;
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

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceStorage(String deviceStorage) {
        this.deviceStorage = deviceStorage;
    }

    public void setRootFlag(String rootFlag) {
        this.rootFlag = rootFlag;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public void setSimPhoneNo(String simPhoneNo) {
        this.simPhoneNo = simPhoneNo;
    }

    public void setSimPhoneNo2(String simPhoneNo2) {
        this.simPhoneNo2 = simPhoneNo2;
    }

    public void setUsedDeviceStorage(String usedDeviceStorage) {
        this.usedDeviceStorage = usedDeviceStorage;
    }

    public void setWalletPhoneNo(String walletPhoneNo) {
        this.walletPhoneNo = walletPhoneNo;
    }
}
