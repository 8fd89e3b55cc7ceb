package com.huawei.pay.ui.card;

import com.huawei.pay.model.BankCard;
import com.huawei.pay.ui.pay.CardPayer;

/**
 * The card to verify that CardPayer found: the auth tips show for it.
 */
class CardPayCallback implements CardPayer.Callback {
    private final CardAccountBindActivity activity;

    CardPayCallback(CardAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardToVerify(BankCard card) {
        activity.selectedCard = card;
        activity.showAuthCardTips();
    }
}
