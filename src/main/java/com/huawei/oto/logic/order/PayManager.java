package com.huawei.oto.logic.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;

/**
 * Pays shop orders. No payment channel for shop orders is reachable from here, so starting a
 * payment reports PAY_NOT_AVAILABLE to the screen's handler and no order counts as paid. Results
 * coming back (request 4001) are read from their "returnCode" extra; without one the payment
 * counts as cancelled ("30000").
 */
public final class PayManager {
    public static final int PAY_NOT_AVAILABLE = 4002;

    public static final String CODE_SUCCESS = "0";

    public static final String CODE_CANCELLED = "30000";

    private static final PayManager INSTANCE = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Pays an order from the confirm screen. */
    public void pay(Activity activity, OrderData order, Handler handler) {
        notAvailable(order, handler);
    }

    /** Pays an unpaid order again from the result screen. */
    public void startPay(Activity activity, OrderData order, Handler handler) {
        notAvailable(order, handler);
    }

    /** The code a payment result carries: "0" paid, "30000" cancelled, "30005" network error. */
    public String getPayResultCode(Intent data, OrderData order) {
        String code = data == null ? null : data.getStringExtra("returnCode");
        return code == null ? CODE_CANCELLED : code;
    }

    /** Same reading as getPayResultCode, for the result screen's repayment. */
    public String parsePayResult(Intent data, OrderData order) {
        return getPayResultCode(data, order);
    }

    private void notAvailable(OrderData order, Handler handler) {
        String orderId = order == null || order.orderInfo == null ? null : order.orderInfo.orderId;
        HwLog.warn("HwOTO", "pay not available, orderId: " + orderId, true);
        if (handler != null) {
            handler.sendEmptyMessage(PAY_NOT_AVAILABLE);
        }
    }
}
