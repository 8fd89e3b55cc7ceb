/*
 * Provides list rows for the asset screen: the row count comes from the item list, and every row
 * is the same inflated layout.
 */
package com.huawei.wallet.veltefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.wallet.idcard.R;

import java.util.List;

public class VelteFenAssetListAdapter extends BaseAdapter {

    public Context context;

    public List<String> items;

    public VelteFenAssetListAdapter(final Context context, final List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when there is no recycled view. A reused view is returned as
        // it is, without binding the item.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.eid_link_asset_list_item, parent, false);
        }
        return view;
    }
}
