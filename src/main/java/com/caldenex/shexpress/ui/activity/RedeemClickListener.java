package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the share entered and sends the redemption. */
final class RedeemClickListener implements View.OnClickListener {
    private final FundRedemptionActivity activity;

    RedeemClickListener(FundRedemptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (!activity.amountEdit.validate()) {
            FundRedemptionActivity.redeem(activity);
        }
    }
}
