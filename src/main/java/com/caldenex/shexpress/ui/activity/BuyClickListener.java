package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the amount and the agreement, then goes on to pay for the product with that amount. */
final class BuyClickListener implements View.OnClickListener {
    private final BuyFundActivity activity;

    BuyClickListener(BuyFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate and validateAgreed answer true when they found an error
        if (activity.amountEdit.validate() || activity.agreementView.validateAgreed()) {
            return;
        }
        activity.product.setAmount(activity.amountEdit.getAmount());
        BuyFundActivity.startPayActivity(activity);
    }
}
