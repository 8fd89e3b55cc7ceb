package com.huawei.wallet.bankcard.signcontract.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to a sign contract order query: the contract status of the order.
 */
@KeepNotProguard
public class SignContractResultResponse extends CardServerBaseResponse {
    private String contractStatus;

    public String getContractStatus() {
        return this.contractStatus;
    }
}
