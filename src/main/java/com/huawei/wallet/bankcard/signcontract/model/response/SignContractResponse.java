/*
 * Returns the spOrderId and tn of a sign-contract call over CardServerBaseResponse, whose
 * returnCode the presenters test against 0; both fields are null until set.
 */
package com.huawei.wallet.bankcard.signcontract.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignContractResponse extends CardServerBaseResponse {
    private String spOrderId;

    private String tn;

    public String getSpOrderId() {
        return this.spOrderId;
    }

    public String getTn() {
        return this.tn;
    }

    public void setSpOrderId(String spOrderId) {
        this.spOrderId = spOrderId;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
