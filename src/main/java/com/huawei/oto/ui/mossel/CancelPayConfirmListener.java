package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Leaving the unpaid order: the confirm screen closes. */
class CancelPayConfirmListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    CancelPayConfirmListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
