/*
 * Adapts a list of BankInfo to spinner rows that show only the bank name. Each row caches its text
 * view in a ViewHolder tag so a recycled row skips lookup.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;

import java.util.List;

public class BankSpinnerAdapter extends BaseAdapter {
    private Context context;

    /**
     * Kept by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private List<BankInfo> bankInfos;

    public BankSpinnerAdapter(Context context, List<BankInfo> bankInfos) {
        this.context = context;
        this.bankInfos = bankInfos;
    }

    @Override
    public int getCount() {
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
            // Inflated with no parent, so the layout's root params are not applied from the
            // spinner.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_bank_list_center, null);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.spinner_tv_bankname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankInfo eachInfo = bankInfos.get(position);
        // A null entry keeps the text the recycled row already showed.
        if (eachInfo != null) {
            holder.bankNameView.setText(eachInfo.getBankName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView bankNameView;
    }


}
