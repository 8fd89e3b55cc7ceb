package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.ShortMsgValidate;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the code check: keeps the session; a number without an e-account is registered next, else the page is done. */
final class ValidateResponseListener implements HttpRequest.Callback<ShortMsgValidate> {
    private final ShPhoneVerifyActivity activity;

    ValidateResponseListener(ShPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ShortMsgValidate data) {
        LoadingDialog.dismiss();
        activity.onValidateSuccess(data);
        if (UrlUtils.isEmpty(data.getEacctnum())) {
            activity.requestRegister();
        } else {
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(ShortMsgValidate data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
