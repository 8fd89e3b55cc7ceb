package com.huawei.oto.business;

import com.huawei.oto.common.net.request.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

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
        JSONObject body = new JSONObject();
        try {
            body.put("productId", productId);
            body.put("virtualCode", virtualCode);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        request.requestBody = body;
        return request;
    }
}
