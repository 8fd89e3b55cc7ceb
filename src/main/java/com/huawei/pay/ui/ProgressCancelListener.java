package com.huawei.pay.ui;

import android.content.DialogInterface;

/**
 * Cancelling the checkout's start-up progress cancels the pay ("30000").
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final PayActivity activity;

    ProgressCancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.exitWithResult("30000");
    }
}
