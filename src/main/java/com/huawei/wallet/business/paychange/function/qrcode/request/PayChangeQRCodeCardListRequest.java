package com.huawei.wallet.business.paychange.function.qrcode.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Pay change q r code card list request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class PayChangeQRCodeCardListRequest extends PayChangeRequest {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
