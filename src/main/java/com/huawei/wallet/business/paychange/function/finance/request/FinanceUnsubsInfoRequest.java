package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Finance unsubs info request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class FinanceUnsubsInfoRequest extends PayChangeRequest {
    private String deviceId;
    private String queryFlag;
    private String clientPassType;
    private String clientPass;
    private String isImmediately;
    private String amount;
    private String unSubscribeType;
    private String bindId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setIsImmediately(String isImmediately) {
        this.isImmediately = isImmediately;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUnSubscribeType(String unSubscribeType) {
        this.unSubscribeType = unSubscribeType;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
