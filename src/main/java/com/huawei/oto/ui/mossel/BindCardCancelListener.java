package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Declining the dialog ends the purchase in progress. */
class BindCardCancelListener implements DialogInterface.OnClickListener {
    private final ProductDetailActivity activity;

    BindCardCancelListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelProgress();
    }
}
