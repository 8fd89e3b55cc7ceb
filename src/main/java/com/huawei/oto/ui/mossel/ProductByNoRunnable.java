package com.huawei.oto.ui.mossel;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;

/** Reads the stored product of the screen's product number and hands it on (MSG_PRODUCT). */
class ProductByNoRunnable implements Runnable {
    private static final Uri PRODUCT_URI = Uri.parse("content://com.huawei.oto/productlist");

    private final ProductDetailActivity activity;

    ProductByNoRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(PRODUCT_URI, null, "productNO=?",
                    new String[] {activity.productNo}, null);
            if (cursor != null && cursor.moveToFirst()) {
                activity.handler.sendMessage(
                        activity.handler.obtainMessage(ActivityHandler2.MSG_PRODUCT, ProductAdapter.readProduct(cursor)));
            }
        } catch (RuntimeException e) {
            ErrorLog.logException("read product failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
