package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Confirming the count dialog sets the row's count to the number entered (type 4). */
class CountDialogOkListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    CountDialogOkListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.currentViewHolder != null) {
            activity.modifyProductCount(4);
        }
    }
}
