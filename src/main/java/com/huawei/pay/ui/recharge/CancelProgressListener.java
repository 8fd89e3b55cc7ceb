package com.huawei.pay.ui.recharge;

import android.content.DialogInterface;

/**
 * Cancelling the channel loading leaves the recharge as the back key does ("30000").
 */
public class CancelProgressListener implements DialogInterface.OnCancelListener {
    private final RechargeSelectChannelActivity activity;

    public CancelProgressListener(RechargeSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RechargeSelectChannelActivity.finishWithReturnCode(activity, "30000");
    }
}
