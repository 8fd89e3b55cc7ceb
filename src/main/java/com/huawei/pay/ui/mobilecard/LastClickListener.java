package com.huawei.pay.ui.mobilecard;

import android.app.Activity;
import android.view.View;

/**
 * Back: leaves the mobile-card payment without paying.
 */
public class LastClickListener implements View.OnClickListener {
    private final MobileCardInfoActivity activity;

    public LastClickListener(MobileCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.inputDialog != null) {
            activity.inputDialog.dismissAllowingStateLoss();
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
