package com.huawei.oto.ui.mossel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.R;

/**
 * The confirm screen's invoice section: makes the invoice row (tagged "INVOICE_VIEW", so a tap
 * opens the invoice editor) and binds its views to the screen.
 */
class ReceiptSectionClickListener implements SectionAdapter.RowFactory {
    private final OrderConfirmActivity activity;

    ReceiptSectionClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createRow(ViewGroup parent) {
        View row = LayoutInflater.from(activity).inflate(R.layout.confirm_order_invoice_item, parent, false);
        row.setTag("INVOICE_VIEW");
        activity.invoiceLayout = (LinearLayout) row.findViewById(R.id.confirm_order_invoice_layout);
        activity.invoiceTypeText = (TextView) row.findViewById(R.id.confirm_order_invoice_type);
        activity.invoiceTitleText = (TextView) row.findViewById(R.id.confirm_order_invoice_title);
        activity.invoiceContentText = (TextView) row.findViewById(R.id.confirm_order_invoice_content);
        activity.noInvoiceText = (TextView) row.findViewById(R.id.confirm_order_no_invoice);
        activity.refreshInvoice();
        return row;
    }
}
