/*
 * List adapter that shows each reminder string as one text row. It draws a top divider line on
 * every row except the first and reuses row views through a tag-held ViewHolder.
 */
package com.huawei.wallet.pass.membership.scan;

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
    private Context context;

    private List<String> reminderItems = new ArrayList<>();

    public MembershipRemindPopAdapter(Activity activity, List<String> reminderItems) {
        this.context = activity;
        // Replaces the empty default with the caller's list, kept by reference and not copied.
        this.reminderItems = reminderItems;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.reminderItems.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.reminderItems.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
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
        viewHolder.dateText.setText(this.reminderItems.get(i));
        // Hiding the line only on row 0 leaves dividers only between rows; the else branch is
        // needed because a recycled row-0 view would otherwise keep its line hidden.
        if (!this.reminderItems.isEmpty() && i == 0) {
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        TextView dateText;

        View topLine;

        private ViewHolder() {
        }
    }
}
