package com.caldenex.shexpress.ui.activity;

import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to a withdrawal: shows the turned-out amount on the result page (pay type 2). */
final class WithdrawResultCallback implements HttpRequest.Callback<BaseBean> {
    private final WithdrawActivity activity;

    WithdrawResultCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean bean) {
        LoadingDialog.dismiss();
        Product product = new Product();
        product.setProductPayType(2);
        product.setAmount(activity.amountEdit.getAmount());
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("EXTRA_PRODUCT", product));
        activity.finish();
    }

    @Override
    public void onFailure(BaseBean bean) {
        LoadingDialog.dismiss();
        if (bean != null && !UrlUtils.isEmpty(bean.getRetMsg())) {
            ToastUtil.show(activity, bean.getRetMsg());
        }
    }
}
