package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/** Buys more of the held product on the buying page of its type. */
final class InvestClickListener implements View.OnClickListener {
    private final StockDetailActivity activity;

    InvestClickListener(StockDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        if (activity.product.isBOSHFUND()) {
            target = BuyFundActivity.class;
        } else if (activity.product.isTianAn()) {
            target = BuyInsuranceActivity.class;
        } else if (activity.product.isSmartDeposit()) {
            target = SmartDepositActivity.class;
        } else {
            return;
        }
        activity.startActivity(new Intent(activity, target).putExtra("EXTRA_PRODUCT", activity.product));
    }
}
