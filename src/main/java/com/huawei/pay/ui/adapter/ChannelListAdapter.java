package com.huawei.pay.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.PayChannel;

import java.util.List;

/**
 * The pay channels, one row each, named as in the bills.
 */
public class ChannelListAdapter extends BaseAdapter {
    private final List<PayChannel> channels;

    private final Context context;

    public ChannelListAdapter(List<PayChannel> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int resId = BillItem.getPayTypeResId(channels.get(position).type);
        row.setText(resId > 0 ? context.getString(resId) : "");
        return row;
    }
}
