package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Cancelling the cart's dialog leaves the cart as it is. */
class CountDialogCancelListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    CountDialogCancelListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.currentViewHolder = null;
        dialog.dismiss();
    }
}
