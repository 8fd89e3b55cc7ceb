package com.huawei.oto.ui.mossel;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;

/** Counts the products in the cart and hands the number to the list's handler. */
class CartCountTask implements Runnable {
    private static final Uri CART_ROWS_URI = Uri.parse("content://com.huawei.oto/shopping_cart");

    private final ProductListActivity activity;

    CartCountTask(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CART_ROWS_URI, new String[] {"quantity"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            ErrorLog.logException("count cart products failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(ProductListHandler.MSG_CART_COUNT, count, 0));
    }
}
