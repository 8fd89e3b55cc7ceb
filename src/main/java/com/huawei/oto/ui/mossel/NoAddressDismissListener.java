package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Staying to add an address to the free order. */
class NoAddressDismissListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    NoAddressDismissListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
