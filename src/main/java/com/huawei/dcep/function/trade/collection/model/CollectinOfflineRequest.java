package com.huawei.dcep.function.trade.collection.model;

import com.google.gson.JsonObject;
import com.huawei.dcep.function.trade.recharge.model.reuqest.SignedRequest;

/**
 * Body of the offline collection request (request id "3001"): the amount to collect into the
 * soft wallet, with the nonce sent as userId.
 */
public class CollectinOfflineRequest extends SignedRequest {
    private String requestId;
    private String parentWalletId;
    private String amount;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getParentWalletId() {
        return parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", getRequestId());
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("parentWalletId", getParentWalletId());
        jsonObject.addProperty("amount", getAmount());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
