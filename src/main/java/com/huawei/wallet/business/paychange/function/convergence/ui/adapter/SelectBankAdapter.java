/*
 * Backs a list of banks in which each row shows a bank name, an optional logo and a divider.
 * replaceBanks swaps the adapter's own list, and getView binds each BankInfo to a recycled row.
 * The logo is loaded through GlideUtils only when a logo URL exists, and the divider is hidden
 * only under the last row.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectBankAdapter extends BaseAdapter {
    public Context context;
    public List<BankInfo> bankList = new ArrayList<>();

    public SelectBankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's existing list instead of keeping the caller's list, so
     * later changes to the argument do not reach the adapter. No observer is notified here, so the
     * caller has to refresh the view.
     */
    public void replaceBanks(List<BankInfo> bankList) {
        this.bankList.clear();
        this.bankList.addAll(bankList);
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id points to a different bank after replaceBanks
        // reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has none to recycle. The ViewHolder stored as the
        // tag saves the findViewById lookups when a row is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_spinner_bank_new, null);
            holder.bankName = (TextView) view.findViewById(R.id.item_tv_bankname);
            holder.bankIcon = (RoundedImageView) view.findViewById(R.id.item_iv_bankicon);
            holder.divider = view.findViewById(R.id.item_spinner_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BankInfo bankInfo = bankList.get(i);
        if (bankInfo != null) {
            holder.bankName.setText(bankInfo.getBankName());
            // A recycled row may still carry a hidden icon, so visibility is set in both branches.
            if (bankInfo.getLogoUrl() == null) {
                holder.bankIcon.setVisibility(View.GONE);
            } else {
                holder.bankIcon.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, bankInfo.getLogoUrl(), holder.bankIcon);
            }
        }
        // Example: with 3 banks, only position 2 gets an invisible divider. INVISIBLE keeps the
        // row height, whereas GONE would not.
        if (bankList.size() > 0 && i == bankList.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public static class ViewHolder {
        public RoundedImageView bankIcon;
        public TextView bankName;
        public View divider;

        private ViewHolder() {}
    }
}
