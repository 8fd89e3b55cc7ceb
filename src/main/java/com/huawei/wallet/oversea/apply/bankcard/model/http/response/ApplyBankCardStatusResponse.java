package com.huawei.wallet.oversea.apply.bankcard.model.http.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply of the apply status query: the card's status code as text.
 */
public class ApplyBankCardStatusResponse extends CardServerBaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
