package com.huawei.oto.business;

import com.huawei.oto.common.net.request.NetRequest;

/** Exchanging a redeem code (virtualCode) for a product. */
public class ExchangeRequest {
    public final String productId;

    public final String virtualCode;

    public ExchangeRequest(String productId, String virtualCode) {
        this.productId = productId;
        this.virtualCode = virtualCode;
    }

    public NetRequest buildRequest() {
        NetRequest request = new NetRequest("exchangeRight");
        request.requestBody = this;
        return request;
    }
}
