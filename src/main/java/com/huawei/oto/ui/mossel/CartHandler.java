package com.huawei.oto.ui.mossel;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * The cart's background results: a count change stored (MSG_COUNT_UPDATED), the whole cart
 * selected (MSG_ALL_SELECTED), and the shop's stock check: the order it made goes to the confirm
 * screen, a shortage to the stock dialog, a failure to a toast.
 */
class CartHandler extends Handler {
    static final int MSG_COUNT_UPDATED = 1;

    static final int MSG_ALL_SELECTED = 2;

    private final WeakReference<ShoppingCartActivity> activityRef;

    CartHandler(ShoppingCartActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<ShoppingCartActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ShoppingCartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_COUNT_UPDATED:
                activity.operating = false;
                activity.progressBar.setVisibility(View.GONE);
                activity.recalcTotal();
                break;
            case MSG_ALL_SELECTED:
                activity.updateTotalPrice();
                activity.adapter.notifyDataSetChanged();
                break;
            case OrderManager.MSG_ORDER_CREATED:
                activity.cancelProgress();
                Intent intent = new Intent(activity, OrderConfirmActivity.class);
                intent.putExtra("order", (OrderData) msg.obj);
                activity.putAccessToken(intent);
                activity.startActivity(intent);
                break;
            case OrderManager.MSG_STOCK_SHORTAGE:
                activity.cancelProgress();
                activity.showStockShortageDialog((Intent) msg.obj);
                break;
            case OrderManager.ORDER_FAILED:
                activity.cancelProgress();
                ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
                break;
            default:
                break;
        }
    }
}
