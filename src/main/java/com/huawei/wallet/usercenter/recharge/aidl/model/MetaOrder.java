/*
 * Plain mutable holder for four string values of an order: device id, order number, the phone
 * number as entered, and an IP. Setters store values without any check, so each field stays null
 * until it is set.
 */
package com.huawei.wallet.usercenter.recharge.aidl.model;

public class MetaOrder {
    private String hwDeviceId;

    private String hwOrderNo;

    private String inputPhoneNo;

    private String ip;

    public String getHwDeviceId() {
        return this.hwDeviceId;
    }

    public String getHwOrderNo() {
        return this.hwOrderNo;
    }

    public String getInputPhoneNo() {
        return this.inputPhoneNo;
    }

    public String getIp() {
        return this.ip;
    }

    public void setHwDeviceId(String hwDeviceId) {
        this.hwDeviceId = hwDeviceId;
    }

    public void setHwOrderNo(String hwOrderNo) {
        this.hwOrderNo = hwOrderNo;
    }

    public void setInputPhoneNo(String inputPhoneNo) {
        this.inputPhoneNo = inputPhoneNo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
