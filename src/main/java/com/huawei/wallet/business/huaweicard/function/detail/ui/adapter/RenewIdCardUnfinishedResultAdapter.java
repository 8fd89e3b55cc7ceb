/*
 * Shows one row per bank code in a ListView, each row a title asking for that bank's ID card.
 * getView reuses rows through a ViewHolder stored in the view tag and maps the two codes it checks
 * to bank-name strings. Any other code puts an empty name into the formatted title.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;

import java.util.List;

public class RenewIdCardUnfinishedResultAdapter extends BaseAdapter {

    public final Context context;

    /**
     * Bank codes, one per row. getCount reads its size, so the list must be non-null.
     */
    public final List<String> items;

    public RenewIdCardUnfinishedResultAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            // Inflated without a parent, so layout params declared on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_renew_id_info_unfinished, null);
            holder.setTitleText((TextView) convertView.findViewById(R.id.unfinished_title));
            convertView.setTag(holder);
        } else {
            // Assumes a recycled row was inflated above and so carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        String bankNameStr = "";
        // A null or unrecognized code leaves bankNameStr empty, and the title is formatted with
        // that empty name.
        if(TextUtils.equals(items.get(position), "CGB")){
            bankNameStr = context.getString(R.string.huaweicard_bank_cgb);
        } else if (TextUtils.equals(items.get(position), "CITIC")) {
            bankNameStr = context.getString(R.string.huaweicard_bank_citic);
        }
            String titleStr = context.getString(R.string.huaweicard_manager_info_bank_id_card, bankNameStr);
            holder.getTitleText().setText(titleStr);
        return convertView;
    }

    public static class ViewHolder {

        public TextView titleText;

        private ViewHolder() {
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView setTitleText(TextView titleText) {
            this.titleText = titleText;
            return titleText;
        }
    }
}
