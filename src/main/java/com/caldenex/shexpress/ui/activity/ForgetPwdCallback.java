package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to a password request (reset, set, change): the password is set, so the page closes. */
final class ForgetPwdCallback implements HttpRequest.Callback<BaseBean> {
    private final android.app.Activity activity;

    ForgetPwdCallback(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean bean) {
        LoadingDialog.dismiss();
        activity.setResult(android.app.Activity.RESULT_OK);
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
