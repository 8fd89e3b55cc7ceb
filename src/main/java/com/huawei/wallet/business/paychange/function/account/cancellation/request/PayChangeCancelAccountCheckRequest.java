package com.huawei.wallet.business.paychange.function.account.cancellation.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Pay change cancel account check request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class PayChangeCancelAccountCheckRequest extends PayChangeRequest {
    private String deviceId;
    private String dicName;
    private String itemName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
