package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Goes on to fast pay the deposit with the chosen card, once the card list is there. */
final class ConfirmSubmitListener implements View.OnClickListener {
    private final DepositConfirmActivity activity;

    ConfirmSubmitListener(DepositConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.accountsSelector.getCurrentAcct() != null) {
            DepositConfirmActivity.startFastPay(activity);
        }
    }
}
