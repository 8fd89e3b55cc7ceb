package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin vmall product query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinVmallProductQueryRequest extends CoinCommonRequest {
    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
