package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/** Fund shares go to the redemption page; a policy is surrendered whole right here; a deposit is withdrawn on its page. */
final class RefundClickListener implements View.OnClickListener {
    private final StockDetailActivity activity;

    RefundClickListener(StockDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.product.isBOSHFUND()) {
            activity.startActivity(new Intent(activity, FundRedemptionActivity.class).putExtra("EXTRA_STOCK", activity.assetsStock));
        } else if (activity.product.isTianAn()) {
            StockDetailActivity.submitRedeem(activity);
        } else if (activity.product.isSmartDeposit()) {
            activity.startActivity(new Intent(activity, WithdrawActivity.class));
        }
    }
}
