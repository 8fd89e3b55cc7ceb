package com.huawei.wallet.fusionsearch.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Holds the "data" string copied by FusionSearchTask.makeResponseData, with no parsing.
 */
public class FusionSearchResponse extends CardServerBaseResponse {
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String aData) {
        this.data = aData;
    }
}
