package com.huawei.dcep.function.trade.synchronize.model;

import com.google.gson.JsonObject;
import com.huawei.dcep.function.trade.recharge.model.reuqest.SignedRequest;

/**
 * Body of the hard wallet's sync request (request id "2005"): the nonce goes as userId.
 */
public class SynchRequest extends SignedRequest {
    private String requestId;
    private String parentWalletId;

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

    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", getRequestId());
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("parentWalletId", getParentWalletId());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
