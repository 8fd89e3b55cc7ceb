package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Finance switch request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class FinanceSwitchRequest extends PayChangeRequest {
    private String fundId;
    private String productId;
    private String clientPassType;
    private String clientPass;
    private String deviceId;

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
