/*
 * Response carrying one transaction identifier string, filled by Gson from the annotated key on
 * top of CardServerBaseResponse.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCodeIdentifierResponse extends CardServerBaseResponse {
    /**
     * Stays null when the JSON lacks this key, because Gson leaves missing fields at their
     * default.
     */
    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;

    public String getTransactionIdentifier() {
        return this.transactionIdentifier;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }
}
