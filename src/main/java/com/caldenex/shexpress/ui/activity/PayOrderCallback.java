package com.caldenex.shexpress.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.PayOrder;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to a payment (from the e-account or by fast pay): shows the result page of the product paid. */
final class PayOrderCallback implements HttpRequest.Callback<PayOrder> {
    private final Activity activity;
    private final Product product;

    PayOrderCallback(PayActivity activity) {
        this.activity = activity;
        this.product = activity.product;
    }

    PayOrderCallback(FastPayActivity activity) {
        this.activity = activity;
        this.product = activity.product;
    }

    @Override
    public void onSuccess(PayOrder order) {
        LoadingDialog.dismiss();
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("EXTRA_PRODUCT", product));
        activity.finish();
    }

    @Override
    public void onFailure(PayOrder order) {
        LoadingDialog.dismiss();
        if (order != null && !UrlUtils.isEmpty(order.getRetMsg())) {
            ToastUtil.show(activity, order.getRetMsg());
        }
    }
}
