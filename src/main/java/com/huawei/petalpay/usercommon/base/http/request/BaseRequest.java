package com.huawei.petalpay.usercommon.base.http.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

/**
 * Root of every request body. clientTransId is the trace id the rest client writes back after a
 * call; it is not sent.
 */
@KeepNotProguard
public class BaseRequest {
    public transient String clientTransId;

    private String transactionId = PetalUtil.generateTransactionId();

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
