package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the transaction query: the status of the queried transaction, such as "FAIL".
 */
@KeepNotProguard
public class QueryTransactionResponse extends PayChangeResponse {
    private String transStatus;

    // Text the server adds to a finished transaction, shown to the user on success.
    private String extend;

    public String getTransStatus() {
        return transStatus;
    }

    public String getExtend() {
        return extend;
    }
}
