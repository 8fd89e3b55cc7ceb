package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.Register;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the registration: keeps the new session and closes the page. */
final class RegisterResponseListener implements HttpRequest.Callback<Register> {
    private final ShPhoneVerifyActivity activity;

    RegisterResponseListener(ShPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Register data) {
        LoadingDialog.dismiss();
        activity.onRegisterSuccess(data);
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Register data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
