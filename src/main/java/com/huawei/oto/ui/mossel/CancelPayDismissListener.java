package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Staying with the unpaid order. */
class CancelPayDismissListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    CancelPayDismissListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
