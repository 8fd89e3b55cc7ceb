package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

/** Closes the "enter a title" dialog and puts the cursor into the title. */
class InvoiceDialogOkListener implements DialogInterface.OnClickListener {
    private final InvoiceEditActivity activity;

    InvoiceDialogOkListener(InvoiceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.titleEdit.requestFocus();
    }
}
