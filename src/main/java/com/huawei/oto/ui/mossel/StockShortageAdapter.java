package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.oto.protocol.bean.StockShortageDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of the stock-shortage dialog: name (once the cart query has found it, the product
 * number until then) and the number still in stock.
 */
class StockShortageAdapter extends BaseAdapter {
    private final Context context;

    private final Activity activity;

    private final List<StockShortageDetail> details;

    private final Map<String, String> productNames = new HashMap<String, String>();

    StockShortageAdapter(Context context, Activity activity, List<StockShortageDetail> details) {
        this.context = context;
        this.activity = activity;
        this.details = details;
    }

    /** Names found for product numbers; the list is redrawn with them. */
    void setProductName(String productNo, String name) {
        productNames.put(productNo, name);
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public StockShortageDetail getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        StockShortageDetail detail = getItem(position);
        String name = productNames.get(detail.productNo);
        ((TextView) view.findViewById(android.R.id.text1)).setText(name == null ? detail.productNo : name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                activity.getString(com.huawei.oto.R.string.order_stock_shortage) + ": " + detail.stockNum);
        return view;
    }
}
