/*
 * Request body for ConsumptionService.queryStatsByMerchantType. It adds a month String to the base
 * request fields, and its constructors only forward their arguments.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class StatsByMerchantTypeRequest extends HuaweiCardBaseRequest {
    private String month;

    public StatsByMerchantTypeRequest(String cardId) {
        super(cardId);
    }

    public StatsByMerchantTypeRequest(String bankId, String bankName) {
        super(bankId, bankName);
    }

    /**
     * The third argument is named sessionId here and fills the same base-constructor position that
     * the other requests name uid.
     */
    public StatsByMerchantTypeRequest(String channelType, int requestCallType, String sessionId, String transactionId,
            String mServerType) {
        super(channelType, requestCallType, sessionId, transactionId, mServerType);
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
