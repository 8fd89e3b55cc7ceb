/*
 * Extends PaymentResponse with the list of card records returned by a card query.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;

import java.util.List;

public class CreditCardQueryResponse extends PaymentResponse {
    /**
     * The setter stores the given reference and the getter returns it, so the field stays null
     * until it is set.
     */
    private List<UserCreditCards> listCard;

    public List<UserCreditCards> getListCard() {
        return this.listCard;
    }

    public void setListCard(List<UserCreditCards> listCard) {
        this.listCard = listCard;
    }
}
