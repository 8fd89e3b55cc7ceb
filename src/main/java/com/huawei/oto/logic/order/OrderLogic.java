package com.huawei.oto.logic.order;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.model.entity.DeliveryAddress;

/**
 * The shop server's calls for an order being confirmed, such as choosing its delivery address
 * (which sets the delivery fee). The shop server is not reachable from here, so each call answers
 * ORDER_NOT_AVAILABLE through the caller's handler.
 */
public final class OrderLogic {
    public static final int ORDER_NOT_AVAILABLE = 5001;

    private static final OrderLogic INSTANCE = new OrderLogic();

    private OrderLogic() {
    }

    public static OrderLogic getInstance() {
        return INSTANCE;
    }

    public void selectAddress(Activity activity, String orderId, DeliveryAddress address, boolean isVirtual,
            Handler handler) {
        HwLog.warn("HwOTO", "selectAddress: shop server not available, orderId " + orderId, true);
        if (handler != null) {
            handler.sendEmptyMessage(ORDER_NOT_AVAILABLE);
        }
    }
}
