package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;
import android.content.Intent;

/** Accepting the stock-shortage dialog takes the shop's stock counts into the cart selection. */
class StockDialogConfirmListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    private final Intent data;

    StockDialogConfirmListener(ShoppingCartActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateProductCountForStockShortage(data);
    }
}
