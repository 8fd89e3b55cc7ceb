package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Finishing the free order without an address: it completes as it is. */
class NoAddressConfirmListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    NoAddressConfirmListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.order.payHandler.handleResult(activity, false, activity.callbackHandler);
    }
}
