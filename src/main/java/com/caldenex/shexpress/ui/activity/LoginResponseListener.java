package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.Login;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the login: keeps the session and closes the login page. */
final class LoginResponseListener implements HttpRequest.Callback<Login> {
    private final ShLoginActivity activity;

    LoginResponseListener(ShLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Login login) {
        LoadingDialog.dismiss();
        activity.saveLogin(login);
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Login login) {
        LoadingDialog.dismiss();
        if (login != null && !UrlUtils.isEmpty(login.getRetMsg())) {
            ToastUtil.show(activity, login.getRetMsg());
        }
    }
}
