package com.huawei.wallet.business.paychange.function.convergence.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Coin account auth sign request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinAccountAuthSignRequest extends PayChangeRequest {
    private List<String> bankIds;

    public void setBankIds(List<String> bankIds) {
        this.bankIds = bankIds;
    }
}
