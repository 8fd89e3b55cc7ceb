package com.huawei.oto.logic.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;

/**
 * Pays shop orders through the wallet's checkout (action com.huawei.pay.intent.action.PAY, request
 * 4001) with the order's id, amount and sign. A checkout that cannot start reports
 * PAY_NOT_AVAILABLE to the screen's handler. Results coming back (request 4001) are read from their
 * "returnCode" extra; without one the payment counts as cancelled ("30000").
 */
public final class PayManager {
    public static final int PAY_NOT_AVAILABLE = 4002;

    public static final String CODE_SUCCESS = "0";

    public static final String CODE_CANCELLED = "30000";

    private static final int REQUEST_PAY = 4001;

    private static final String PAY_ACTION = "com.huawei.pay.intent.action.PAY";

    private static final PayManager INSTANCE = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Pays an order from the confirm screen. */
    public void pay(Activity activity, OrderData order, Handler handler) {
        startCheckout(activity, order, handler);
    }

    /** Pays an unpaid order again from the result screen. */
    public void startPay(Activity activity, OrderData order, Handler handler) {
        startCheckout(activity, order, handler);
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

    private void startCheckout(Activity activity, OrderData order, Handler handler) {
        if (activity == null || order == null || order.orderInfo == null) {
            notAvailable(order, handler);
            return;
        }
        Intent intent = new Intent(PAY_ACTION);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("packageName", activity.getPackageName());
        intent.putExtra("urlver", "2");
        intent.putExtra("isFromWallet", true);
        intent.putExtra("requestId", order.orderInfo.orderId);
        intent.putExtra("amount", order.orderInfo.payAmount);
        intent.putExtra("sign", order.orderInfo.payParams.sign);
        try {
            activity.startActivityForResult(intent, REQUEST_PAY);
        } catch (ActivityNotFoundException e) {
            HwLog.warn("HwOTO", "no checkout for the order: " + e.getMessage(), false);
            notAvailable(order, handler);
        }
    }

    private void notAvailable(OrderData order, Handler handler) {
        String orderId = order == null || order.orderInfo == null ? null : order.orderInfo.orderId;
        HwLog.warn("HwOTO", "pay not started, orderId: " + orderId, true);
        if (handler != null) {
            handler.sendEmptyMessage(PAY_NOT_AVAILABLE);
        }
    }
}
