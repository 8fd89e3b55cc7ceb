/*
 * Shows short summary strings as grid cells, each joined to a middle-dot separator on the side
 * that suits the layout direction. getView reuses a cell whose tag holds a ViewHold or inflates
 * one, then caps the text width and writes the text.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;

import java.util.List;

public class ApplyRewardSummaryAdapter extends BaseAdapter {
    public static final String DOT_SEPARATOR = "·";

    public final Context context;

    /**
     * Strings shown one per cell, in list order; the list reference is kept as passed.
     */
    public final List<String> items;

    public ApplyRewardSummaryAdapter(Context context, List<String> items) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        View view;
        if (convertView != null && convertView.getTag() instanceof ViewHold) {
            holder = (ViewHold)convertView.getTag();
            view = convertView;
        } else {
            holder = new ViewHold();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_package_summary_grid, null);
            ViewHold.setText(holder, (TextView)view.findViewById(R.id.tv_summary));
            view.setTag(holder);
        }
        // The width is capped on every bind at the screen width divided by 2.6 and truncated to
        // int, so a screen width of 1080 gives 415.
        ViewHold.getText(holder).setMaxWidth((int) (HuaweiCardUiUtil.getScreenWidth(this.context) / 2.6));
        // In right-to-left layouts the dot goes after the text
        if (HuaweiCardUiUtil.isRtlLayout()) {
            ViewHold.getText(holder).setText(this.items.get(position) + DOT_SEPARATOR);
        } else {
            // In left-to-right layouts the dot leads, so "Free parking" becomes "·Free parking".
            ViewHold.getText(holder).setText(DOT_SEPARATOR + this.items.get(position));
        }
        return view;
    }

    /**
     * Caches the cell's single text view; the static setter stores it and returns it.
     */
    public static class ViewHold {
        public TextView text;

        private ViewHold() {
        }

        public static TextView getText(ViewHold viewHold) {
            return viewHold.text;
        }

        public static TextView setText(ViewHold viewHold, TextView textView) {
            viewHold.text = textView;
            return textView;
        }
    }
}
