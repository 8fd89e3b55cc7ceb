/*
 * Shows a list of InvoiceName objects by name in any widget that takes an ArrayAdapter of strings,
 * while callers can still get the full object by position. getCount and getItem read invoiceNames
 * instead of the ArrayAdapter's own storage, so setInvoiceNames is the way to change what is
 * shown.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.huawei.wallet.pass.common.model.InvoiceName;

import java.util.ArrayList;
import java.util.List;

public class CompanyNameAdapter extends ArrayAdapter<String> {
    public List<InvoiceName> invoiceNames = new ArrayList<>();

    public CompanyNameAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public String getItem(int position) {
        return invoiceNames.get(position).getName();
    }

    public InvoiceName getInvoiceName(int position) {
        return invoiceNames.get(position);
    }

    /**
     * 更新数据源
     *
     * @param invoiceNames 公司列表
     */
    public void setInvoiceNames(List<InvoiceName> invoiceNames) {
        // The same list instance is cleared and refilled, and a null argument leaves it empty;
        // notifyDataSetChanged runs in both cases so the widget redraws.
        this.invoiceNames.clear();
        if (invoiceNames != null) {
            this.invoiceNames.addAll(invoiceNames);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoiceNames.size();
    }
}
