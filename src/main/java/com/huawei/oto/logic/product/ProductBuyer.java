package com.huawei.oto.logic.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.ui.mossel.ProductDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys what a page offers: productsInfo is a JSON list of products ({"productNO": ...}); the
 * first one opens in the product screen, where it is bought.
 */
public class ProductBuyer {
    public final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;

    private String productsInfo;

    public ProductBuyer(Activity activity) {
        this.activity = activity;
    }

    public void setProductsInfo(String productsInfo) {
        this.productsInfo = productsInfo;
    }

    void buy() {
        if (activity == null || productsInfo == null) {
            HwLog.warn("HwOTO", "buy: nothing to buy.", false);
            return;
        }
        try {
            JSONArray products = new JSONArray(productsInfo);
            if (products.length() == 0) {
                return;
            }
            JSONObject first = products.getJSONObject(0);
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("productNO", first.optString("productNO"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            ErrorLog.logException("buy: products info is not a JSON list.", e);
        }
    }
}
