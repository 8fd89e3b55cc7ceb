/*
 * Backs a text dropdown with its own list of InvoiceName records. Each row's text is the record's
 * name, while getObject returns the whole record; setData replaces the list and refreshes the
 * views bound to the adapter.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.huawei.wallet.pass.common.model.InvoiceName;

import java.util.ArrayList;
import java.util.List;

public class CompanyNameAdapter extends ArrayAdapter<String> {
    private List<InvoiceName> invoiceNames = new ArrayList<>();

    public CompanyNameAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Count and items come only from invoiceNames, so entries added through the base
     * ArrayAdapter's own add methods are not counted or shown.
     */
    @Override
    public int getCount() {
        return invoiceNames.size();
    }

    @Override
    public String getItem(int position) {
        return invoiceNames.get(position).getName();
    }

    public InvoiceName getObject(int position) {
        return invoiceNames.get(position);
    }

    /**
     * A null argument empties the adapter. The elements are copied into the field, so later
     * changes to the caller's list show only after another setData call.
     */
    public void setData(List<InvoiceName> data) {
        invoiceNames.clear();
        if (data != null) {
            invoiceNames.addAll(data);
        }
        notifyDataSetChanged();
    }
}
