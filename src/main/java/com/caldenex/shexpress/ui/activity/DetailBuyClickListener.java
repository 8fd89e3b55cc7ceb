package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Without a cached login the user logs in (or verifies the phone) first; otherwise opens the buying
 * page of the product's type. A successful purchase (request 700) closes the details page.
 */
final class DetailBuyClickListener implements View.OnClickListener {
    private final ShDetailsActivity activity;

    DetailBuyClickListener(ShDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasCachedLogin()) {
            activity.routeToLoginOrVerify();
            return;
        }
        Class<?> target = activity.product.isTianAn() ? BuyInsuranceActivity.class
                : activity.product.isSmartDeposit() ? SmartDepositActivity.class : BuyFundActivity.class;
        activity.startActivityForResult(new Intent(activity, target).putExtra("EXTRA_PRODUCT", activity.product), 700);
    }
}
