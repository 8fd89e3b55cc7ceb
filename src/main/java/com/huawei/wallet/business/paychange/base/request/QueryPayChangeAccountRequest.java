package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Queries the change account of one bank for this device; type names what the query returns.
 */
@KeepNotProguard
public class QueryPayChangeAccountRequest extends PayChangeRequest {
    private String deviceId;
    private String type;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
