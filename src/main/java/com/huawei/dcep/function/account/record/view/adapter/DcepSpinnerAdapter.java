/*
 * Supplies a list of strings to a spinner-style list, one dcep_order_item row per string, with the
 * text in tv_bank. Rows are recycled through a ViewHolder kept in each view's tag, and the
 * top_line divider is hidden only on the first row.
 */
package com.huawei.dcep.function.account.record.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dcep.R;

import java.util.ArrayList;
import java.util.List;

public class DcepSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDataList = new ArrayList<String>();

    public DcepSpinnerAdapter(Context context, List<String> ls) {
        this.mContext = context;
        // The caller's list is kept, not copied; getCount and getView read it directly, so changes
        // the caller makes appear in later calls.
        this.mDataList = ls;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first time a row is built, it is inflated and its holder is stored in the tag;
        // recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.dcep_order_item, null);
            viewHolder.itemTextView = convertView.findViewById(R.id.tv_bank);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.itemTextView.setText(mDataList.get(position));

        // A recycled view may come from any position, so visibility is set in both branches rather
        // than only hidden.
        if (!mDataList.isEmpty() && position == 0) {
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView itemTextView;
        View topLine;

        private ViewHolder() {}
    }
}
