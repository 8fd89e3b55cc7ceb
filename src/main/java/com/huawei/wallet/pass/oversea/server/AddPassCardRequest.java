/*
 * Carries the inputs of an add-card call: pass data, issuer id and push token, all fixed at
 * construction, plus a constant operation type that the task writes into the request body.
 */
package com.huawei.wallet.pass.oversea.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.base.pass.model.PassDataInfo;

/**
 * 添加卡券request
 */
public class AddPassCardRequest extends BaseLibCardServerBaseRequest {
    private String passIssuerId;
    private String pushToken;

    PassDataInfo data;

    public AddPassCardRequest(PassDataInfo data, String passIssuerId, String pushToken) {
        this.data = data;
        this.passIssuerId = passIssuerId;
        this.pushToken = pushToken;
    }

    public PassDataInfo getData() {
        return this.data;
    }

    public int getOperType() {
        // Constant operation code, sent as operType in the request JSON.
        return 1;
    }


    public String getPassIssuerId() {
        return passIssuerId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
