package com.huawei.oto.ui.mossel;

import android.database.ContentObserver;
import android.os.Handler;

/** Counts the cart again whenever it changes. */
class CartObserver extends ContentObserver {
    private final ProductListActivity activity;

    CartObserver(ProductListActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        new Thread(new CartCountTask(activity)).start();
    }
}
