/*
 * Adapts SupportBankInfo items to rows showing the issuer name, with the description line always
 * blank. setList swaps in a new list and notifies the view to redraw. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.SupportBankInfo;

import huawei.widget.HwTextView;

import java.util.List;

public class SupportBankListAdapter extends BaseAdapter {

    private List<SupportBankInfo> bankInfos;

    private Context context;

    public SupportBankListAdapter(Context context, List<SupportBankInfo> bankInfos) {
        this.bankInfos = bankInfos;
        this.context = context;
    }

    /**
     * Replaces the reference rather than copying, so the new list object is the one read by
     * getCount and getView from now on.
     */
    public void setList(List<SupportBankInfo> bankInfos) {
        this.bankInfos = bankInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts whatever list is current, so the row count follows the last setList call.
        return bankInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A fresh row is inflated without a parent and its two text views are cached in the
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_support_bank_list, null);
            holder.nameView = (HwTextView) convertView.findViewById(R.id.list_item_support_bank);
            holder.descView = (HwTextView) convertView.findViewById(R.id.list_item_support_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SupportBankInfo info = bankInfos.get(position);
        // A null entry leaves the recycled row's text unchanged.
        if (info != null) {
            holder.nameView.setText(info.getIssuerName());
            // The description is always set to empty text, so no recycled row keeps text here.
            holder.descView.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        HwTextView nameView;

        HwTextView descView;
    }
}
