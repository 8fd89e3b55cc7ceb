// Stand-in for com.caldenex.shexpress.ui.view.adapter.BaseListAdapter (the partner's banking
// module): a list adapter over a list of items.
package com.caldenex.shexpress.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<I> extends BaseAdapter {
    protected final Context context;
    protected final List<I> data = new ArrayList<>();

    protected BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<I> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public I getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The partner's row layouts are not rebuilt: each row shows its item as text. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
