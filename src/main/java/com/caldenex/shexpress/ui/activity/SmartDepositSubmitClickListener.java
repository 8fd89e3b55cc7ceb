package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the amount and the agreement, then goes on to pay the smart deposit with that amount. */
final class SmartDepositSubmitClickListener implements View.OnClickListener {
    private final SmartDepositActivity activity;

    SmartDepositSubmitClickListener(SmartDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate and validateAgreed answer true when they found an error
        if (activity.amountEdit.validate() || activity.agreementView.validateAgreed()) {
            return;
        }
        activity.product.setAmount(activity.amountEdit.getAmount());
        activity.openPay();
    }
}
