/*
 * Lists loan products, one row per LoanProductInfo, with name, daily rate, maximum quota, tips and
 * an optional corner badge. setProducts replaces the adapter's own copy of the list and refreshes
 * the view. getView inflates each row once and reuses it through a ViewHolder kept in the view
 * tag.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;

import java.util.ArrayList;
import java.util.List;

public class CoinLoanProductAdapter extends BaseAdapter {
    public static final String TAG = "CoinLoanProductAdapter";
    public Context context;
    /**
     * Owned by the adapter: setProducts copies entries into it, so later changes to the caller's
     * list do not show until setProducts is called again.
     */
    public List<LoanProductInfo> products = new ArrayList<>();

    public static class ViewHolder {
        public TextView amount;
        public TextView cornerMark;
        public TextView dailyRate;
        public TextView productName;
        public TextView tips;

        private ViewHolder() {
        }
    }

    public CoinLoanProductAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<LoanProductInfo> products) {
        // A null argument keeps the current products but still triggers a refresh.
        if (products != null) {
            this.products.clear();
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.products.size();
    }

    public LoanProductInfo getItem(int position) {
        return this.products.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no view is offered for reuse; a reused view must carry
        // the ViewHolder tag set below.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_item_loan_product, (ViewGroup) null);
            holder.productName = (TextView) view.findViewById(R.id.lilp_tv_name);
            holder.cornerMark = (TextView) view.findViewById(R.id.lilp_tb_mark);
            holder.dailyRate = (TextView) view.findViewById(R.id.lilp_tv_rate);
            holder.amount = (TextView) view.findViewById(R.id.lilp_tv_amount);
            holder.tips = (TextView) view.findViewById(R.id.lilp_tv_tips);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LoanProductInfo info = this.products.get(position);
        if (info != null) {
            // An empty mark makes the badge INVISIBLE rather than GONE, so it still takes its
            // space and rows keep the same alignment; a reused row is made visible again when the
            // next item has a mark.
            if (TextUtils.isEmpty(info.getCornerMark())) {
                holder.cornerMark.setVisibility(View.INVISIBLE);
            } else {
                holder.cornerMark.setText(info.getCornerMark());
                holder.cornerMark.setVisibility(View.VISIBLE);
            }
            holder.productName.setText(info.getProductName());
            holder.dailyRate.setText(info.getDailyRate());
            // The quota may carry a yuan sign and spaces, which are stripped before the
            // cents-to-yuan conversion; for example '¥ 500000' becomes '500000'.
            holder.amount.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(info.getMaxQuota().replace("¥", "").trim())));
            holder.tips.setText(info.getTips());
        }
        return view;
    }
}
