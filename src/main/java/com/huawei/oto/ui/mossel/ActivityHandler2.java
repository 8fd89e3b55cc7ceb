package com.huawei.oto.ui.mossel;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.model.bean.ProductDetail;
import com.huawei.oto.model.entity.Product2;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * The product screen's background results: 11000 shows a message (obj), MSG_DETAIL the stored
 * detail (obj, null when none), MSG_PRODUCT the stored product (obj), MSG_CART_NUM the cart's
 * count (arg1), MSG_BUY_FAILED a product the cart could not take; a purchase's answer from the
 * shop (OrderManager): the order to confirm, the stock shortage, or the failure.
 */
class ActivityHandler2 extends Handler {
    static final int MSG_SHOW_MESSAGE = 11000;

    static final int MSG_DETAIL = 11001;

    static final int MSG_PRODUCT = 11002;

    static final int MSG_CART_NUM = 11003;

    static final int MSG_BUY_FAILED = 11004;

    static final int MSG_ADDED_TO_CART = 11005;

    private final WeakReference<ProductDetailActivity> activityRef;

    ActivityHandler2(ProductDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<ProductDetailActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ProductDetailActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SHOW_MESSAGE:
                ProductDetailActivity.showToast(activity, (String) msg.obj);
                break;
            case MSG_DETAIL:
                activity.resetLoading();
                if (msg.obj != null) {
                    activity.productDetail = (ProductDetail) msg.obj;
                    activity.setProductDetailParam();
                } else {
                    activity.loadFailed = true;
                }
                activity.refreshLoadState();
                break;
            case MSG_PRODUCT:
                if (msg.obj != null) {
                    activity.product = (Product2) msg.obj;
                    activity.showProductBase();
                }
                break;
            case MSG_CART_NUM:
                if (activity.cartNumText != null) {
                    activity.cartNumText.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
                    activity.cartNumText.setText(String.valueOf(msg.arg1));
                }
                break;
            case MSG_ADDED_TO_CART:
                activity.cancelProgress();
                new Thread(new CartNumRunnable(activity)).start();
                break;
            case OrderManager.MSG_ORDER_CREATED:
                activity.cancelProgress();
                OrderData order = (OrderData) msg.obj;
                Intent intent = new Intent(activity, OrderConfirmActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("productInfo", order.orderInfo.products);
                activity.startActivity(intent);
                break;
            case OrderManager.MSG_STOCK_SHORTAGE:
                activity.cancelProgress();
                activity.showBindCardDialog((Intent) msg.obj);
                break;
            case MSG_BUY_FAILED:
            case OrderManager.ORDER_FAILED:
                activity.cancelProgress();
                ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
                break;
            default:
                break;
        }
    }
}
