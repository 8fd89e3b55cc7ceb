package com.huawei.oto.ui.mossel;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.storage.db.ProductTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the shop for the current products of the list's categories. The answer's products replace
 * the stored rows of the same product number and the list is queried again; the fetch then ends
 * (MSG_FETCH_DONE, arg1 1 when the shop gave no products, so the list keeps the stored ones).
 */
class ProductFetchTask implements Runnable {
    private static final int CODE_OK = 0;

    private final ProductListActivity activity;

    ProductFetchTask(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject body = new JSONObject();
        try {
            body.put("categories", new JSONArray(activity.categorySet));
        } catch (JSONException e) {
            ErrorLog.logError("product fetch body not built.", e);
        }
        NetRequest request = new NetRequest("getProductList");
        request.requestBody = body;
        request.callback = (req, code, reply) -> {
            boolean stored = code == CODE_OK && store(reply);
            if (stored) {
                activity.handler.sendEmptyMessage(ProductListHandler.MSG_QUERY);
            }
            activity.handler.sendMessage(
                    activity.handler.obtainMessage(ProductListHandler.MSG_FETCH_DONE, stored ? 0 : 1, 0));
        };
        NetClient.send(request);
    }

    private boolean store(String reply) {
        try {
            JSONArray products = new JSONObject(reply).getJSONArray("products");
            ContentResolver resolver = activity.getContentResolver();
            for (int i = 0; i < products.length(); i++) {
                JSONObject json = products.getJSONObject(i);
                ContentValues values = new ContentValues();
                String productNo = json.getString("productNo");
                values.put("productNO", productNo);
                values.put("productId", json.optString("productId"));
                values.put("category", json.optInt("category"));
                values.put("name", json.optString("name"));
                values.put("briefDescribe", json.optString("briefDescribe"));
                values.put("price", json.optDouble("price", 0));
                values.put("cutRatePrice", json.optDouble("cutRatePrice", 0));
                values.put("imageUrl", json.optString("imageUrl"));
                values.put("status", json.optInt("status", 1));
                values.put("show_in_list", json.optInt("showInList", 1));
                values.put("proOrder", json.optInt("proOrder", i));
                values.put("create_time", System.currentTimeMillis());
                resolver.delete(ProductTable.CONTENT_URI, "productNO=?", new String[] {productNo});
                resolver.insert(ProductTable.CONTENT_URI, values);
            }
            return true;
        } catch (JSONException | RuntimeException e) {
            HwLog.warn("HwOTO", "product fetch: unreadable answer " + e.getClass().getSimpleName(), false);
            return false;
        }
    }
}
