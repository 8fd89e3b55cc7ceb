/*
 * Holds five string inputs on top of CardServerBaseRequest: cplc, deviceId, phoneNo, transId and
 * verifyCode. Each sits in a private field behind its own getter and setter, and none is checked,
 * trimmed or defaulted, so unset values read back as null.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 独立片用户上账请求参数
 *
 */
@KeepNotProguard
public class IndependentAuthUpAccountRequest extends CardServerBaseRequest {
    private String cplc;

    private String deviceId;

    private String phoneNo;

    private String transId;

    private String verifyCode;

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTransId() {
        return transId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
