package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Query support issuer request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class QuerySupportIssuerRequest extends PayChangeRequest {
    private String deviceId;
    private String isNeedMaxRechargeAmount;
    private String cardType;
    private String queryType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsNeedMaxRechargeAmount(String isNeedMaxRechargeAmount) {
        this.isNeedMaxRechargeAmount = isNeedMaxRechargeAmount;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
