/*
 * List adapter for a popup of date strings: one text row per item, with a divider line above every
 * row except the first. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.pass.R;

import java.util.ArrayList;
import java.util.List;

public class MembershipRemindPopAdapter extends BaseAdapter {

    public Context context;

    /**
     * Overwritten by the constructor's list, which must be non-null because getCount reads its
     * size.
     */
    public List<String> items = new ArrayList<>();

    public MembershipRemindPopAdapter(Activity activity, List<String> items) {
        this.context = activity;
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
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(this.context, R.layout.remind_data_pop_item, null);
            viewHolder.dateText = (TextView) view.findViewById(R.id.tv_date_select);
            viewHolder.topLine = view.findViewById(R.id.top_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Text is rebound on every call, because a recycled row may still hold another item's
        // date.
        viewHolder.dateText.setText(this.items.get(position));
        // The first item has no divider above it
        if (this.items.isEmpty() || position != 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Private constructor keeps creation inside this adapter.
     */
    public static class ViewHolder {

        public TextView dateText;

        public View topLine;

        private ViewHolder() {
        }
    }
}
