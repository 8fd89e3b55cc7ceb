/*
 * Identifies the device for the contract query in SignRelationshipImpl, which sets cplc on
 * unsupported devices and otherwise deviceId plus the inherited device type, so only one field
 * here is set.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignRelationshipRequest extends BaseLibCardServerBaseRequest {
    private String cplc;

    private String deviceId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
