package com.huawei.petalpay.usercommon.function.redpacket.http.response;

import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to the transaction status query; extend carries the business data of a finished
 * transaction.
 */
@KeepNotProguard
public class QueryTransactionResponse extends PayChangeResponse {
    private String extend;

    public String getExtend() {
        return extend;
    }
}
