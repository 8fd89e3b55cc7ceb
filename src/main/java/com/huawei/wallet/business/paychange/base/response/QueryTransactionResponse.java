package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the transaction query: the status of the queried transaction, such as "FAIL".
 */
@KeepNotProguard
public class QueryTransactionResponse extends PayChangeResponse {
    private String transStatus;

    public String getTransStatus() {
        return transStatus;
    }
}
