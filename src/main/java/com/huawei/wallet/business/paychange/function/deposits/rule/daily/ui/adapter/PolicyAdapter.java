/*
 * Shows the description of each Content entry in a single text view per row, reusing rows through
 * a ViewHolder kept as the row's tag. updateContents swaps in a new list and triggers a redraw.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.Content;

import java.util.List;

/**
 * 关于活期Adapter.
 */
public class PolicyAdapter extends BaseAdapter {
    public Context context;

    /**
     * Held by reference, not copied; it must not be null, since getCount, getItem and getView call
     * it directly.
     */
    public List<Content> contents;

    public PolicyAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    public void updateContents(List<Content> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return contents.size();
    }

    @Override public Object getItem(int position) {
        return contents.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_common_policy, null);
            holder.setDescView((HwTextView) convertView.findViewById(R.id.list_item_desc));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry or a null description is shown as an empty string, which also clears any
        // text left in a recycled row.
        if (contents.get(position) == null || contents.get(position).getDesc() == null) {
            holder.getDescView().setText("");
        } else {
            holder.getDescView().setText(contents.get(position).getDesc());
        }
        return convertView;
    }

    /**
     * Holds the row's HwTextView; setDescView stores the given view and returns it.
     */
    public static class ViewHolder {
        public HwTextView descView;

        private ViewHolder() {}

        public HwTextView getDescView() {
            return descView;
        }

        public HwTextView setDescView(HwTextView descView) {
            this.descView = descView;
            return descView;
        }
    }
}
