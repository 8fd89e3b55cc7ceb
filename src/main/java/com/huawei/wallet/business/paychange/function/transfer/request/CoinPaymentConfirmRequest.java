package com.huawei.wallet.business.paychange.function.transfer.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin payment confirm request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinPaymentConfirmRequest extends PayChangeRequest {
    private String deviceId;
    private String recordId;
    private String bindId;
    private String remitteeNickName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setRemitteeNickName(String remitteeNickName) {
        this.remitteeNickName = remitteeNickName;
    }
}
