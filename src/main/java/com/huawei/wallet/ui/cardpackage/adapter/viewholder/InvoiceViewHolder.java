package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.InvoiceSmallView;

public class InvoiceViewHolder extends RecyclerView.ViewHolder {
    public InvoiceSmallView view;

    public InvoiceViewHolder(@NonNull InvoiceSmallView invoiceSmallView) {
        super(invoiceSmallView);
        this.view = invoiceSmallView;
    }

    public InvoiceSmallView getInvoiceSmallView() {
        return this.view;
    }
}
