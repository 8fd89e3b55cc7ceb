package com.huawei.wallet.business.paychange.function.repayment.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin credit service charge request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinCreditServiceChargeRequest extends PayChangeRequest {
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
