/*
 * Response to the bank info query that adds a list of server-side CreditCard entries to the base
 * response; the list stays null until it is set.
 */
package com.huawei.wallet.creditcard.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CreditCard;

import java.util.List;

public class QueryCreditCardBankInfoResponse extends CardServerBaseResponse {
    public List<CreditCard> creditCards;

    public List<CreditCard> getCreditCards() {
        return this.creditCards;
    }

    public void setCreditCards(List<CreditCard> creditCards2) {
        this.creditCards = creditCards2;
    }
}
