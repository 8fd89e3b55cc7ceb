/*
 * Holds the credit cards parsed from a bank-list reply; CreditCardBankInfoQueryTask fills it only
 * for status 0 with a "creditcardList" key, otherwise it stays null.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CreditCard;

import java.util.List;

public class QueryCreditCardBankInfoResponse extends CardServerBaseResponse {
    private List<CreditCard> creditCardInfos;

    public List<CreditCard> getCreditCardInfos() {
        return this.creditCardInfos;
    }

    public void setCreditCardInfos(List<CreditCard> creditCardInfos) {
        this.creditCardInfos = creditCardInfos;
    }
}
