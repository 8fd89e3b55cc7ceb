package com.huawei.pay.ui.card;

import com.huawei.pay.model.BankCard;
import com.huawei.pay.ui.widget.CardListAdapter;

/**
 * A card of the list is to be verified: the auth tips show, and confirming them opens the name
 * verification for that card.
 */
class CardAdapterListener implements CardListAdapter.Listener {
    private final CardAccountBindActivity activity;

    CardAdapterListener(CardAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyClicked(BankCard card) {
        activity.selectedCard = card;
        activity.showAuthCardTips();
    }
}
