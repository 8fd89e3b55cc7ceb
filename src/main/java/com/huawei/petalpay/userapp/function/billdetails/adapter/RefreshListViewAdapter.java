/*
 * Presents one BillDetailListView as the only row of a ListView-style adapter. getView inflates
 * that row once and keeps its holder in the view's tag. It then stretches the nested list to the
 * parent's current height and gives it detailsAdapter the first time the list has no adapter.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailListView;

public class RefreshListViewAdapter extends BaseAdapter {
    private Context context;

    private BillDetailsAdapter detailsAdapter;

    /**
     * Holder of the row most recently built or reused; every getView call replaces it.
     */
    private RefreshListViewAdapter.ViewHolder holder;

    @Override
    public int getCount() {
        // There is always exactly one row, the nested list.
        return 1;
    }

    @Override
    public Object getItem(int p) {
        // No item object stands behind the row.
        return null;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new RefreshListViewAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bill_detail_item_lv, null);
            RefreshListViewAdapter.ViewHolder.setListView(holder, convertView.findViewById(R.id.data_lv));
            convertView.setTag(holder);
        } else {
            // A reused view whose tag is not a holder gets a fresh holder instead of a cast
            // failure.
            holder =
                (convertView.getTag() instanceof RefreshListViewAdapter.ViewHolder) ? (RefreshListViewAdapter.ViewHolder)
                    convertView.getTag() : new RefreshListViewAdapter.ViewHolder();
        }
        // The height is read from the parent on every call, so the nested list matches the
        // parent's current height. A parent that has not been laid out yet reports 0.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            parent.getHeight());
        RefreshListViewAdapter.ViewHolder.getListView(holder).setLayoutParams(lp);
        // The adapter is set only while the nested list has none, so later calls never replace it.
        if (RefreshListViewAdapter.ViewHolder.getListView(holder).getAdapter() == null && detailsAdapter != null) {
            RefreshListViewAdapter.ViewHolder.getListView(holder).setAdapter(detailsAdapter);
        }
        return convertView;
    }

    public static class ViewHolder {
        private BillDetailListView listView;

        public static BillDetailListView getListView(RefreshListViewAdapter.ViewHolder that) {
            return that.listView;
        }

        public static BillDetailListView setListView(RefreshListViewAdapter.ViewHolder that,
            BillDetailListView billDetailListView) {
            that.listView = billDetailListView;
            return billDetailListView;
        }
    }
}
