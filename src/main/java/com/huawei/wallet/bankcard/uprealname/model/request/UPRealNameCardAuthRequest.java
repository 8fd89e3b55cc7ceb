/*
 * Request bean for cardRealNameAuth, adding cplc, deviceId and mpanId strings to
 * BaseLibCardServerBaseRequest. cardRealNameAuth sends it without setting the access-token flag,
 * so the flag keeps whatever the base class holds.
 */
package com.huawei.wallet.bankcard.uprealname.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameCardAuthRequest extends BaseLibCardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String mpanId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMpanId() {
        return this.mpanId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMpanId(String mpanId) {
        this.mpanId = mpanId;
    }
}
