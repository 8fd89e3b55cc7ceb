package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/** Opens the deposit amount page for the introduced product. */
final class DepositClickListener implements View.OnClickListener {
    private final KXBIntroduceActivity activity;

    DepositClickListener(KXBIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SmartDepositActivity.class)
                .putExtra("EXTRA_PRODUCT", activity.product));
    }
}
