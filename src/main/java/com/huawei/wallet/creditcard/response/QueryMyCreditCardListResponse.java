/*
 * Response to the credit card list query; Gson fills creditCards from the JSON key creditCards,
 * and without a setter nothing else here assigns it.
 */
package com.huawei.wallet.creditcard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.creditcard.model.CreditCard;

import java.util.List;

public class QueryMyCreditCardListResponse extends CardServerBaseResponse {
    @SerializedName("creditCards")
    private List<CreditCard> creditCards;

    /**
     * Null when the JSON had no creditCards key, because Gson leaves the field at its default.
     */
    public List<CreditCard> getCreditCards() {
        return this.creditCards;
    }
}
