package com.huawei.oto.ui.mossel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;

/**
 * Puts the product into the cart with the chosen count (added to a row already there), then
 * tells the screen (MSG_ADDED_TO_CART).
 */
class BuyRunnable implements Runnable {
    private static final Uri CART_ROWS_URI = Uri.parse("content://com.huawei.oto/shopping_cart");

    private final ProductDetailActivity activity;

    private final int num;

    private final Context context;

    BuyRunnable(ProductDetailActivity activity, int num, Context context) {
        this.activity = activity;
        this.num = num;
        this.context = context;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            String[] args = {activity.productNo};
            cursor = context.getContentResolver().query(CART_ROWS_URI, new String[] {"_id", "quantity"},
                    "product_id=?", args, null);
            ContentValues values = new ContentValues();
            if (cursor != null && cursor.moveToFirst()) {
                values.put("quantity", cursor.getInt(1) + num);
                context.getContentResolver().update(CART_ROWS_URI, values, "_id=?",
                        new String[] {cursor.getString(0)});
            } else {
                values.put("product_id", activity.productNo);
                values.put("quantity", num);
                values.put("create_time", System.currentTimeMillis());
                context.getContentResolver().insert(CART_ROWS_URI, values);
            }
            activity.handler.sendEmptyMessage(ActivityHandler2.MSG_ADDED_TO_CART);
        } catch (RuntimeException e) {
            ErrorLog.logException("add product to cart failed.", e);
            activity.handler.sendEmptyMessage(ActivityHandler2.MSG_BUY_FAILED);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
