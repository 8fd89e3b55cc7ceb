package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.CompoundButton;

/** The invoice switch: off means no invoice (type 0); on shows the invoice's details. */
class ReceiptCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final InvoiceEditActivity activity;

    ReceiptCheckedChangeListener(InvoiceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.contentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            activity.invoice.type = 0;
        } else if (activity.invoice.type == 0) {
            activity.invoice.type = 1;
        }
    }
}
