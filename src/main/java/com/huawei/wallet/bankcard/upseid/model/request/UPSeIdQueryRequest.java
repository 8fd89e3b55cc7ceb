/*
 * Request body for the id query. UPSeIdManager fills either cplc or deviceId, and in the deviceId
 * case also the inherited device type, depending on device support.
 */
package com.huawei.wallet.bankcard.upseid.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPSeIdQueryRequest extends BaseLibCardServerBaseRequest {
    private String cplc;
    private String deviceId;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
