package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.storage.sp.OTOPreferences;

/**
 * The invoice kind: position 0 personal (type 1), position 1 company (type 2), which needs a
 * title and offers the last company title used.
 */
class ReceiptSelectedListener implements AdapterView.OnItemSelectedListener {
    private final InvoiceEditActivity activity;

    ReceiptSelectedListener(InvoiceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        boolean company = position == 1;
        activity.invoice.type = company ? 2 : 1;
        activity.titleCheckEnabled = company;
        activity.titleLayout.setVisibility(company ? View.VISIBLE : View.GONE);
        activity.titleUnderline.setVisibility(company ? View.VISIBLE : View.GONE);
        if (company && StringUtils2.isEmpty(activity.titleEdit.getText().toString())) {
            activity.titleEdit.setText(OTOPreferences.getInstance().getString("oto_company_title", ""));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
