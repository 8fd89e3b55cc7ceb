package com.huawei.oto.ui.mossel;

import android.content.Context;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.entity.Product2;

import java.util.ArrayList;

/**
 * Buying at once: the shop checks the stock of the chosen count of the screen's product and makes
 * the order (OrderManager.checkStock, not from the cart); its answer reaches the screen's handler.
 */
class BuyNowRunnable implements Runnable {
    private final ProductDetailActivity activity;

    private final Context context;

    private final int num;

    BuyNowRunnable(ProductDetailActivity activity, Context context, int num) {
        this.activity = activity;
        this.context = context;
        this.num = num;
    }

    @Override
    public void run() {
        HwLog.info("HwOTO", "buy now: " + num + " of " + activity.productNo + " in " + context.getPackageName(),
                true);
        CartItem item = new CartItem();
        item.product = activity.product;
        if (item.product == null) {
            item.product = new Product2();
            item.product.productNo = activity.productNo;
        }
        item.quantity = num;
        ArrayList<CartItem> products = new ArrayList<CartItem>();
        products.add(item);
        OrderManager.getInstance().checkStock(activity, products, false, activity.handler);
    }
}
