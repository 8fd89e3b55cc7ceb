package com.huawei.wallet.oversea.apply.bankcard.model.http.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply of the open id query.
 */
public class ApplyBankCardGetOpenIdResponse extends CardServerBaseResponse {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
