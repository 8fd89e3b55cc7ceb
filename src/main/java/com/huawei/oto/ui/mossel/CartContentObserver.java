package com.huawei.oto.ui.mossel;

import android.database.ContentObserver;
import android.os.Handler;

/** Counts the cart again whenever it changes, for the product screen's cart icon. */
class CartContentObserver extends ContentObserver {
    private final ProductDetailActivity activity;

    CartContentObserver(ProductDetailActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        new Thread(new CartNumRunnable(activity)).start();
    }
}
