package com.huawei.pay.ui.mobilecard;

import android.view.View;

/**
 * Next: checks the cards and pays with them.
 */
public class NextClickListener implements View.OnClickListener {
    private final MobileCardInfoActivity activity;

    public NextClickListener(MobileCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitCards();
    }
}
