/*
 * Feeds a spinner whose rows each hold one bank-name TextView, inflated once and cached in a
 * ViewHolder tag. getView shows a String item as it is and a BindCardInfo item by its issuer name.
 * Any other type, or a null item, leaves the text as the recycled row had it. setItems swaps the
 * list without notifying, so the caller decides when the spinner redraws.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;

import java.util.ArrayList;
import java.util.List;

public class RepaymentSpinnerAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items;

    /**
     * The initial empty list is overwritten by the argument straight away.
     */
    public RepaymentSpinnerAdapter(Context context, List<T> items) {
        super();
        this.items = new ArrayList();
        this.context = context;
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        if(convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(this.context).inflate(R.layout.item_spinner_banklist, null);
            ViewHolder.setBankName(holder, ((TextView)itemView.findViewById(R.id.spinner_tv_bankname)));
            itemView.setTag(holder);
        }
        else {
            holder = ((ViewHolder)convertView.getTag());
            itemView = convertView;
        }

        // The item is fetched again for each check. A BindCardInfo is read through its
        // BaseBindCardInfo type to get the issuer name.
        if(this.items.get(position) != null) {
            if((this.items.get(position) instanceof String)) {
                String name = ((String)this.items.get(position));
                ViewHolder.getBankName(holder).setText(name);
            }

            if((this.items.get(position) instanceof BindCardInfo)) {
                BaseBindCardInfo cardInfo = (BindCardInfo)this.items.get(position);
                ViewHolder.getBankName(holder).setText(cardInfo.getIssuerName());
            }
        }

        return itemView;
    }

    /**
     * Holds the single bank-name view; the setter returns the view it stored.
     */
    public static class ViewHolder {
        public TextView bankName;

        private ViewHolder() {
            super();
        }

        public static TextView getBankName(ViewHolder holder) {
            return holder.bankName;
        }

        public static TextView setBankName(ViewHolder holder, TextView bankName) {
            holder.bankName = bankName;
            return bankName;
        }
    }
}
