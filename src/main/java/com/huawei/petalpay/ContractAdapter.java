/*
 * Feeds a list of contracts to an Android list view, showing each contract's title in a
 * contract_item row. Rows are recycled with the view-holder pattern. A row is inflated only when
 * no convertView is offered, and its title TextView is cached in the row's tag.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;

import java.util.List;

public final class ContractAdapter extends BaseAdapter {
    public Context context;
    public List<ContractInterface> contracts;

    public ContractAdapter(Context context, List<ContractInterface> contracts) {
        this.context = context;
        this.contracts = contracts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return contracts != null ? contracts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list or for a position outside 0..size-1; position + 1
        // <= size is the same as position < size.
        if (!ListUtil.isNullOrEmpty(contracts) && position >= 0
                && position + 1 <= contracts.size()) {
            return contracts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contract_item, parent, false);
            holder = new ContractViewHolder();
            holder.contractNameView = convertView.findViewById(R.id.contract_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored when it was inflated, so
            // findViewById is not repeated.
            holder = (ContractViewHolder) convertView.getTag();
        }
        if (contracts != null) {
            ContractInterface contract = contracts.get(position);
            holder.contractNameView.setText(contract.getContractTitle());
        }
        return convertView;
    }

    public static final class ContractViewHolder {
        public TextView contractNameView;
    }
}
