package com.caldenex.shexpress.ui.activity;

import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.OrderRedeem;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to surrendering a whole policy: shows it on the result page (pay type 5). */
final class RedeemResultCallback implements HttpRequest.Callback<OrderRedeem> {
    private final StockDetailActivity activity;

    RedeemResultCallback(StockDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderRedeem bean) {
        LoadingDialog.dismiss();
        Product product = activity.product;
        product.setProductPayType(5);
        product.setAmount(activity.assetsStock.getShare());
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("EXTRA_PRODUCT", product));
        activity.finish();
    }

    @Override
    public void onFailure(OrderRedeem bean) {
        LoadingDialog.dismiss();
        if (bean != null && !UrlUtils.isEmpty(bean.getRetMsg())) {
            ToastUtil.show(activity, bean.getRetMsg());
        }
    }
}
