package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

/** The chosen invoice content becomes the invoice's content. */
class InvoiceContentSelectedListener implements AdapterView.OnItemSelectedListener {
    private final InvoiceEditActivity activity;

    InvoiceContentSelectedListener(InvoiceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.invoice.content = (String) parent.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
