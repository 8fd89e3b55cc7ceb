package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin bank message request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinBankMessageRequest extends PayChangeRequest {
    private String keys;
    private String deviceId;
    private String type;

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
