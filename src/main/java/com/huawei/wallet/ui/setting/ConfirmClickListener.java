package com.huawei.wallet.ui.setting;

import android.view.View;

import com.huawei.pay.utils.DensityUtils;

/**
 * Send button of the feedback screen: sends the feedback when a network is there, else says so.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    public ConfirmClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DensityUtils.isNetworkAvailable(activity)) {
            FeedbackActivity.sendFeedback(activity);
        } else {
            FeedbackActivity.showNetworkErrorToast(activity);
        }
    }
}
