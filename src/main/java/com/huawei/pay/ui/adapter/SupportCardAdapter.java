package com.huawei.pay.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.pay.util.Util;

import java.io.File;
import java.util.List;

/**
 * The supported banks, one row each: the bank's name with its logo (from the app's logo assets)
 * where the logo list has one at that position.
 */
public class SupportCardAdapter extends BaseAdapter {
    private final Context context;

    private final List<String> names;

    private final List<String> logos;

    public SupportCardAdapter(Context context, List<String> names, List<String> logos) {
        this.context = context;
        this.names = names;
        this.logos = logos;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(names.get(position));
        Drawable logo = null;
        if (logos != null && position < logos.size()) {
            logo = Util.loadAssetDrawable(context, "logo" + File.separator + logos.get(position));
        }
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(logo, null, null, null);
        return row;
    }
}
