package com.huawei.oto.ui.mossel;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.model.bean.ProductDetail;

/**
 * Reads the product's stored detail (OTOContentProvider table productdetail) and hands it to the
 * screen (MSG_DETAIL; null when none is stored). The shop server is not asked: it is not
 * reachable from here.
 */
class DetailRunnable implements Runnable {
    private static final Uri DETAIL_URI = Uri.parse("content://com.huawei.oto/productdetail");

    private final ProductDetailActivity activity;

    DetailRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProductDetail detail = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(DETAIL_URI,
                    new String[] {"stockNum", "seller", "afterSales", "detailImageUrl", "parameterImageUrl"},
                    "productNO=?", new String[] {activity.productNo}, null);
            if (cursor != null && cursor.moveToFirst()) {
                detail = new ProductDetail();
                detail.stockNum = cursor.getInt(0);
                detail.seller = cursor.getString(1);
                detail.afterSales = cursor.getString(2);
                detail.detailImageUrl = cursor.getString(3);
                detail.parameterImageUrl = cursor.getString(4);
            }
        } catch (RuntimeException e) {
            ErrorLog.logException("read product detail failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(ActivityHandler2.MSG_DETAIL, detail));
    }
}
