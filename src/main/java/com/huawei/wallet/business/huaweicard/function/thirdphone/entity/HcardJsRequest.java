package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 钱包H5 JS 请求基类: the id the page passes, echoed back in the reply.
 */
@KeepNotProguard
public class HcardJsRequest {
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }
}
