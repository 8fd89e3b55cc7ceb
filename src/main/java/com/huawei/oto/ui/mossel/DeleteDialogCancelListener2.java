package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Cancelling the delete dialog keeps the address. */
class DeleteDialogCancelListener2 implements DialogInterface.OnClickListener {
    private final DeliveryAddressListActivity activity;

    DeleteDialogCancelListener2(DeliveryAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingAddress = null;
        dialog.dismiss();
    }
}
