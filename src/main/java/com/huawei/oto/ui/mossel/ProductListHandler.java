package com.huawei.oto.ui.mossel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The product list's background results: MSG_QUERY runs the stored-product query, MSG_FETCH_DONE
 * ends a server fetch (arg1 1 when it could not reach the shop), MSG_CART_COUNT shows the cart's
 * count (arg1).
 */
class ProductListHandler extends Handler {
    static final int MSG_QUERY = 1;

    static final int MSG_FETCH_DONE = 2;

    static final int MSG_CART_COUNT = 3;

    private final WeakReference<ProductListActivity> activityRef;

    ProductListHandler(ProductListActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<ProductListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ProductListActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_QUERY:
                ProductListActivity.queryProducts(activity);
                break;
            case MSG_FETCH_DONE:
                activity.isFetching = false;
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                if (msg.arg1 == 1 && (activity.productAdapter == null || activity.productAdapter.getCount() == 0)) {
                    ProductListActivity.showNoNetworkView(activity);
                }
                break;
            case MSG_CART_COUNT:
                if (activity.cartProductNumText != null) {
                    activity.cartProductNumText.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
                    activity.cartProductNumText.setText(String.valueOf(msg.arg1));
                }
                break;
            default:
                break;
        }
    }
}
