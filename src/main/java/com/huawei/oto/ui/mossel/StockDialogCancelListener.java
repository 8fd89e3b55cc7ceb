package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;
import android.content.Intent;

/** Declining the stock-shortage dialog leaves the selection as it is. */
class StockDialogCancelListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    private final Intent data;

    StockDialogCancelListener(ShoppingCartActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelProgress();
    }
}
