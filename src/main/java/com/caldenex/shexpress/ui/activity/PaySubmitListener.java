package com.caldenex.shexpress.ui.activity;

import android.view.View;

/**
 * Checks the card number, mobile, SMS code and (when shown) the agreement; a deposit is then sent
 * as is, a payment also needs the password.
 */
final class PaySubmitListener implements View.OnClickListener {
    private final FastPayActivity activity;
    private final boolean isDeposit;

    PaySubmitListener(FastPayActivity activity, boolean isDeposit) {
        this.activity = activity;
        this.isDeposit = isDeposit;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (activity.acctNoView.validate() || activity.mobileView.validate() || activity.authCodeView.validate()) {
            return;
        }
        if (activity.agreementView.getVisibility() == View.VISIBLE && activity.agreementView.validateAgreed()) {
            return;
        }
        if (isDeposit) {
            FastPayActivity.deposit(activity);
        } else if (!activity.pwdView.validate()) {
            FastPayActivity.payOrder(activity);
        }
    }
}
