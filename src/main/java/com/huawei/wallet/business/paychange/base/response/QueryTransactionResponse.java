package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the transaction query: the status of the queried transaction, such as "FAIL" (the
 * transStatus that PayChangeResponse holds).
 */
@KeepNotProguard
public class QueryTransactionResponse extends PayChangeResponse {
    // Text the server adds to a finished transaction, shown to the user on success.
    private String extend;

    public String getExtend() {
        return extend;
    }
}
