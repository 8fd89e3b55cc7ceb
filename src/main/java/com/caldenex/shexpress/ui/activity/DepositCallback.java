package com.caldenex.shexpress.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to a fast-pay deposit: shows the deposit result and reports success to the caller. */
final class DepositCallback implements HttpRequest.Callback<BaseBean> {
    private final FastPayActivity activity;

    DepositCallback(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean bean) {
        LoadingDialog.dismiss();
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("EXTRA_PRODUCT", activity.product));
        activity.setResult(Activity.RESULT_OK);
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
