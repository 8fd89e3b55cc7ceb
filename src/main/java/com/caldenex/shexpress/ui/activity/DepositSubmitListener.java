package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the amount, then goes on to the deposit confirmation page. */
final class DepositSubmitListener implements View.OnClickListener {
    private final DepositActivity activity;

    DepositSubmitListener(DepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (!activity.amountEdit.validate()) {
            DepositActivity.startDepositConfirm(activity);
        }
    }
}
