/*
 * Request body for ConsumptionService.queryRankByMerchant. It adds only a month String to the base
 * request fields, and its constructors pass straight through to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RankByMerchantRequest extends HuaweiCardBaseRequest {
    /**
     * Stays null until setMonth is called.
     */
    private String month;

    public RankByMerchantRequest(String cardId) {
        super(cardId);
    }

    public RankByMerchantRequest(String bankId, String bankName) {
        super(bankId, bankName);
    }

    public RankByMerchantRequest(String channelType, int requestCallType, String uid, String transactionId,
            String mServerType) {
        super(channelType, requestCallType, uid, transactionId, mServerType);
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
