package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Staying to change the free order. */
class FreeOrderModifyListener implements DialogInterface.OnClickListener {
    private final OrderConfirmActivity activity;

    FreeOrderModifyListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
