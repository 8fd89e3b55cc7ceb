/*
 * Supplies strings as rows of a spinner-style list, each a text view with a divider line above it
 * that is hidden on the first row. Rows are reused through a ViewHolder tag, and elder-mode
 * padding is applied once, when a row is first inflated. setItems replaces the list and refreshes
 * the views.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    public Context context;
    /**
     * The empty starting list is replaced by the constructor argument.
     */
    public List<String> items = new ArrayList<>();

    public SpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.bank_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.divider = convertView.findViewById(R.id.top_line);
            convertView.setTag(holder);
            // Padding is set only at inflation, so a recycled row keeps the padding it was created
            // with.
            applyElderPadding(context, holder.text);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(items.get(pos));
        // The divider is hidden only for position 0 and shown for every other row. It is reset on
        // each call because rows are recycled.
        if (!items.isEmpty() && pos == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Padding tiers are checked in order. A huge font scale gives 16dp on all sides, and a font
     * scale of exactly 2.0 gives 16dp at the sides with 12dp top and bottom. Any other elder mode
     * gives 16dp and 10dp. Outside elder mode, or with a null argument context, the view is left
     * untouched. The null check uses the argument, while the dp conversion uses the field.
     */
    public final void applyElderPadding(Context context, View view) {
        if (!ElderModeUtil.isElderMode() || context == null) {
            return;
        } else if (ElderModeUtil.isHugeFontScale()) {
            view.setPadding(UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 16.0F));
        } else if (ElderModeUtil.isElderMode() && ElderModeUtil.getFontScale() == 2.0F) {
            view.setPadding(UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 12.0F), UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 12.0F));
        } else if (ElderModeUtil.isElderMode()) {
            view.setPadding(UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 10.0F), UiUtil.dpToPx(this.context, 16.0F), UiUtil.dpToPx(this.context, 10.0F));
        }
    }

    public static class ViewHolder {
        public TextView text;
        public View divider;

        private ViewHolder() {}
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
