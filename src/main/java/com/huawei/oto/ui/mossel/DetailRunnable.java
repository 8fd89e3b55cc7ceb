package com.huawei.oto.ui.mossel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.model.bean.ProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the shop for the product's detail (getProductDetail) and stores its answer in place of the
 * product's row of OTOContentProvider table productdetail; then reads the stored detail and hands
 * it to the screen (MSG_DETAIL; null when none is stored).
 */
class DetailRunnable implements Runnable {
    private static final int CODE_OK = 0;

    private static final Uri DETAIL_URI = Uri.parse("content://com.huawei.oto/productdetail");

    private final ProductDetailActivity activity;

    DetailRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NetRequest request = new NetRequest("getProductDetail");
        try {
            request.requestBody = new JSONObject().put("productNo", activity.productNo);
        } catch (JSONException e) {
            ErrorLog.logError("product detail body not built.", e);
        }
        request.callback = (req, code, reply) -> {
            if (code == CODE_OK) {
                store(reply);
            }
            read();
        };
        NetClient.send(request);
    }

    private void store(String reply) {
        try {
            JSONObject json = new JSONObject(reply).getJSONObject("productDetail");
            ContentValues values = new ContentValues();
            values.put("productNO", activity.productNo);
            values.put("stockNum", json.optInt("stockNum"));
            values.put("seller", json.optString("seller"));
            values.put("afterSales", json.optString("afterSales"));
            values.put("detailImageUrl", json.optString("detailImageUrl"));
            values.put("parameterImageUrl", json.optString("parameterImageUrl"));
            ContentResolver resolver = activity.getContentResolver();
            resolver.delete(DETAIL_URI, "productNO=?", new String[] {activity.productNo});
            resolver.insert(DETAIL_URI, values);
        } catch (JSONException | RuntimeException e) {
            ErrorLog.logException("store product detail failed.", e);
        }
    }

    private void read() {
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
