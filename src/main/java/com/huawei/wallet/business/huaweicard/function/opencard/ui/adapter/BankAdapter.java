/*
 * Backs a bank picker list: each row inflates the bank item layout, shows the bank name and loads
 * the bank icon from a URL, hiding the icon when there is no URL. Every count, item and view call
 * reads the current list reference directly.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private Context context;

    private List<BankInfo> bankList;

    public BankAdapter(Context context, List<BankInfo> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the view for the new banks to appear.
     */
    public void setBankList(List<BankInfo> mBanks) {
        this.bankList = mBanks;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the host view draws nothing.
        if (bankList != null && !bankList.isEmpty()) {
            return bankList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its two child views are cached in a holder stored as the
        // tag; recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_bank, null);
            holder.bankName = convertView.findViewById(R.id.item_tv_bankname);
            holder.bankIcon = convertView.findViewById(R.id.item_iv_bankicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankInfo bankInfo = bankList.get(position);
        if (bankInfo != null) {
            holder.bankName.setText(bankInfo.getBankName());
            // Visibility is set on both branches because a recycled row may still carry the icon
            // state of the bank it showed before.
            if (bankInfo.getIconUrl() == null) {
                holder.bankIcon.setVisibility(View.GONE);
            } else {
                holder.bankIcon.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, bankInfo.getIconUrl(), holder.bankIcon);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView bankName;
        private RoundedImageView bankIcon;
    }
}
