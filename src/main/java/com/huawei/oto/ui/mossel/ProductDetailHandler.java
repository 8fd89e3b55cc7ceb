package com.huawei.oto.ui.mossel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;

/** Redraws the order's product list when something it shows has changed. */
class ProductDetailHandler extends Handler {
    private final WeakReference<OrderProductDetailActivity> activityRef;

    ProductDetailHandler(OrderProductDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OrderProductDetailActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OrderProductDetailActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.productListView == null) {
            return;
        }
        ListAdapter adapter = activity.productListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
