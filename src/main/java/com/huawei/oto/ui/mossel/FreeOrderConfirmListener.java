package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Finishing the free order: its result screen opens. */
class FreeOrderConfirmListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    FreeOrderConfirmListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.order.payHandler.handleResult(activity, false, activity.callbackHandler);
    }
}
