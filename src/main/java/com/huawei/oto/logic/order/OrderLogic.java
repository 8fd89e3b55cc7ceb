package com.huawei.oto.logic.order;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.model.entity.DeliveryAddress;

/**
 * The shop server's calls for an order being confirmed. Choosing its delivery address is the
 * shop's address update of the order (OrderManager.updateAddress), which answers the new delivery
 * fee (OrderManager.MSG_ADDRESS_UPDATED) or ORDER_FAILED.
 */
public final class OrderLogic {
    public static final int ORDER_FAILED = OrderManager.ORDER_FAILED;

    private static final OrderLogic INSTANCE = new OrderLogic();

    private OrderLogic() {
    }

    public static OrderLogic getInstance() {
        return INSTANCE;
    }

    public void selectAddress(Activity activity, String orderId, DeliveryAddress address, boolean isVirtual,
            Handler handler) {
        OrderManager.getInstance().updateAddress(activity, orderId, address, isVirtual, handler);
    }
}
