package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin precharge detail query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinPrechargeDetailQueryRequest extends CoinCommonRequest {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
