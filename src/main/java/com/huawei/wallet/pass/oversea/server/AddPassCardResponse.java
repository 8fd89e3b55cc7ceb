/*
 * Result of an add-card call; the task fills objectData only when the server's return code is 0.
 */
package com.huawei.wallet.pass.oversea.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 添加卡券response
 */
public class AddPassCardResponse extends CardServerBaseResponse {
    public void setObjectData(String objectData) {
        this.objectData = objectData;
    }

    private String objectData;

    public String getObjectData() {
        return this.objectData;
    }
}
