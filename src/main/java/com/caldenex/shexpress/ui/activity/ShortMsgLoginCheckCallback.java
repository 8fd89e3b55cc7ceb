package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.ShortMsgLoginCheck;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the SMS code request of the password reset: the code is on its way; a failure shows the server's message. */
final class ShortMsgLoginCheckCallback implements HttpRequest.Callback<ShortMsgLoginCheck> {
    private final RetrievePwdActivity activity;

    ShortMsgLoginCheckCallback(RetrievePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ShortMsgLoginCheck data) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onFailure(ShortMsgLoginCheck data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
