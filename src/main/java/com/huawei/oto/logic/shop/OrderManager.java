package com.huawei.oto.logic.shop;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.entity.DeliveryAddress;

import java.util.List;

/**
 * The shop server's order calls: checking the stock of products about to be ordered, and setting
 * an order's delivery address. The shop server is not reachable from here, so each call answers
 * ORDER_NOT_AVAILABLE through the caller's handler.
 */
public final class OrderManager {
    public static final int ORDER_NOT_AVAILABLE = 5001;

    private static final OrderManager INSTANCE = new OrderManager();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public void checkStock(Activity activity, List<CartItem> products, boolean fromCart, Handler handler) {
        HwLog.warn("HwOTO", "checkStock: shop server not available, products " + products.size(), false);
        notAvailable(handler);
    }

    public void updateAddress(Activity activity, String orderId, DeliveryAddress address, boolean isVirtual,
            Handler handler) {
        HwLog.warn("HwOTO", "updateAddress: shop server not available, orderId " + orderId, true);
        notAvailable(handler);
    }

    private static void notAvailable(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(ORDER_NOT_AVAILABLE);
        }
    }
}
