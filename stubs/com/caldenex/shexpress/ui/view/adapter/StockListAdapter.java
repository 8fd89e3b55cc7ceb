// Stand-in for com.caldenex.shexpress.ui.view.adapter.StockListAdapter (the partner's banking
// module): the holdings list.
package com.caldenex.shexpress.ui.view.adapter;

import android.content.Context;

import com.caldenex.shexpress.bean.AssetsStock;

public class StockListAdapter extends BaseListAdapter<AssetsStock> {
    public StockListAdapter(Context context) {
        super(context);
    }
}
