package com.huawei.wallet.business.paychange.function.transfer.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin payment query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinPaymentQueryRequest extends PayChangeRequest {
    private String deviceId;
    private String queryType;
    private String userId;
    private String userAccount;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
