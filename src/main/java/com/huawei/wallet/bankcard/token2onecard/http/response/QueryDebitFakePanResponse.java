/*
 * Response bean that adds a single fakePan string to CardServerBaseResponse; the value is null
 * until setFakePan stores it, and nothing here checks its format.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryDebitFakePanResponse extends CardServerBaseResponse {
    private String fakePan;

    public String getFakePan() {
        return this.fakePan;
    }

    public void setFakePan(String fakePan) {
        this.fakePan = fakePan;
    }
}
