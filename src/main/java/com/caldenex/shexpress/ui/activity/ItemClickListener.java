package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldenex.shexpress.bean.AssetsStock;

/** Opens the detail page of the stock tapped in the list. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MyStockListActivity activity;

    ItemClickListener(MyStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AssetsStock) {
            activity.startActivity(new Intent(activity, StockDetailActivity.class).putExtra("EXTRA_STOCK", (AssetsStock) item));
        }
    }
}
