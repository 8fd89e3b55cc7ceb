package com.huawei.wallet.business.paychange.function.inapppay.response;

import com.huawei.wallet.business.paychange.base.module.OrderInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to queryPayResult: the order whose type and trade status end the result poll.
 */
@KeepNotProguard
public class CoinPayQueryResultResponse extends PayChangeResponse {
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }
}
