package com.caldenex.shexpress.ui.activity;

import com.caldenex.shexpress.bean.PayCard;
import com.caldenex.shexpress.ui.view.AcctSelectedListener;

/** Shows how much may be withdrawn to the card just chosen in the selector. */
final class CardSelectedListener implements AcctSelectedListener {
    private final WithdrawActivity activity;

    CardSelectedListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(PayCard card) {
        if (activity.withdrawButton != null && card != null && card.getWithdrawAmount() != null) {
            activity.withdrawButton.setText(card.getWithdrawAmount());
        }
    }
}
