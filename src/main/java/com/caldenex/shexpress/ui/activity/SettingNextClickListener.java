package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.PasswordEncryptor;
import com.caldenex.shexpress.util.RequestParams;

/**
 * Checks both password entries, then sets the login password for the session's mobile (encrypted,
 * with its plain length, as the password reset sends it); the page closes once it is set.
 */
final class SettingNextClickListener implements View.OnClickListener {
    private final SettingPwdActivity activity;

    SettingNextClickListener(SettingPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SettingPwdActivity.hasInputError(activity)) {
            return;
        }
        LoadingDialog.show(activity);
        String pwd = activity.pwdInput.getText().toString();
        RequestParams params = new RequestParams();
        params.put("mobile", activity.mobile);
        params.put("newPinByPK", PasswordEncryptor.encrypt(pwd));
        params.put("newLength", pwd.length() + "");
        params.put("method", "dbk.auth.setPswd");
        HttpRequest.send(activity, params, BaseBean.class, new ForgetPwdCallback(activity));
    }
}
