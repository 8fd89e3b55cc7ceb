/*
 * Supplies the rows of a list-style widget from a list of strings, with each row showing one
 * string in a text view and a divider line above it, except for row 0. A row's layout is picked
 * from one of two resources by whether elder mode is active when the row is first inflated. A
 * holder kept in the view's tag stores the looked-up child views, so recycled rows skip
 * findViewById. setItems replaces the backing list and calls notifyDataSetChanged so the widget
 * redraws.
 */
package com.huawei.wallet.business.paychange.function.zero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class ZeroDateSpinnerAdapter extends BaseAdapter {
    public Context context;
    public List<String> items = new ArrayList();

    public static class ViewHolder {
        public TextView tvBank;
        public View topLine;

        private ViewHolder() {
        }
    }

    public ZeroDateSpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * List.get throws IndexOutOfBoundsException when i is outside 0 to getCount() - 1.
     */
    public String getItem(int i) {
        return this.items.get(i);
    }

    public void setItems(List<String> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * The position itself serves as the id, so ids are not stable across setItems calls.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The layout is chosen only when a new view is inflated, so a recycled row keeps the
        // layout it was built with even if elder mode has changed since.
        if (view == null) {
            viewHolder = new ViewHolder();
            int layoutId = R.layout.zero_date_item;
            if (ElderModeUtil.isElderModeActive()) {
                layoutId = R.layout.zero_date_item_elder;
            }
            view = View.inflate(this.context, layoutId, null);
            viewHolder.tvBank = (TextView) view.findViewById(R.id.tv_bank);
            viewHolder.topLine = view.findViewById(R.id.top_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvBank.setText((CharSequence) this.items.get(i));
        // The first row has no divider line above it.
        if (this.items.isEmpty() || i != 0) {
            // Both branches set the visibility, because a recycled view may last have been row 0
            // with its line hidden.
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        return view;
    }
}
