package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Closes the address editor's message dialog; the user stays in the editor to correct the input. */
class AddressDialogOkListener implements DialogInterface.OnClickListener {
    private final SimpleDeliveryAddressEditActivity activity;

    AddressDialogOkListener(SimpleDeliveryAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.nameEdit != null) {
            activity.nameEdit.requestFocus();
        }
    }
}
