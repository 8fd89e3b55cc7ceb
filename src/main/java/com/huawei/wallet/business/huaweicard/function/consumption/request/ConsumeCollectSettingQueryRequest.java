/*
 * Request body for reading the consumption-collection settings. It adds no fields and only
 * forwards each constructor's arguments to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ConsumeCollectSettingQueryRequest extends HuaweiCardBaseRequest {
    public ConsumeCollectSettingQueryRequest(String bankId) {
        super(bankId);
    }

    public ConsumeCollectSettingQueryRequest(String bankId, String bankName) {
        super(bankId, bankName);
    }

    /**
     * Takes channel and tracing identifiers instead of a bank or card id.
     */
    public ConsumeCollectSettingQueryRequest(String channelType, int requestCallType, String uid, String transactionId,
            String mServerType) {
        super(channelType, requestCallType, uid, transactionId, mServerType);
    }
}
