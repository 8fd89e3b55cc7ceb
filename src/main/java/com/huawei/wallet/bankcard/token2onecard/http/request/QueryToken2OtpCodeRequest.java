/*
 * Request for an OTP code, holding six strings: applyChannel, cplc, deviceId, encryptedData, sn
 * and spanRefId. The first four share names with fields of QueryToken2InfoRequest, and spanRefId
 * with Token2Reserved, but nothing here copies values between them; each field is null until set
 * and stored as given.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryToken2OtpCodeRequest extends BaseLibCardServerBaseRequest {
    private String applyChannel;
    private String cplc;
    private String deviceId;
    private String encryptedData;
    private String sn;
    private String spanRefId;

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEncryptedData() {
        return this.encryptedData;
    }

    public String getSn() {
        return this.sn;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }
}
