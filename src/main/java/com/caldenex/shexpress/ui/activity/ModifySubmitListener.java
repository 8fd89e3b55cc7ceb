package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.PasswordEncryptor;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.StringUtils;
import com.caldenex.shexpress.util.ToastUtils;

/**
 * Checks the old password, the new one and that both new entries match, then sends the change
 * (both passwords encrypted, as the password reset sends them); the page closes once it is done.
 */
final class ModifySubmitListener implements View.OnClickListener {
    private final ModifyPwdActivity activity;
    private final CharsPwdViews oldInput;
    private final CharsPwdViews newInput;
    private final CharsPwdViews repeatInput;

    ModifySubmitListener(ModifyPwdActivity activity, CharsPwdViews oldInput, CharsPwdViews newInput,
            CharsPwdViews repeatInput) {
        this.activity = activity;
        this.oldInput = oldInput;
        this.newInput = newInput;
        this.repeatInput = repeatInput;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (oldInput.validate() || newInput.validateNewPassword()) {
            return;
        }
        String newPwd = newInput.getText().toString();
        if (!StringUtils.equals(newPwd, repeatInput.getText().toString())) {
            ToastUtils.show(activity, activity.resourceHelper.getString("sh_setting_twice_password_different"));
            return;
        }
        LoadingDialog.show(activity);
        String oldPwd = oldInput.getText().toString();
        RequestParams params = new RequestParams();
        params.put("oldPinByPK", PasswordEncryptor.encrypt(oldPwd));
        params.put("oldLength", oldPwd.length() + "");
        params.put("newPinByPK", PasswordEncryptor.encrypt(newPwd));
        params.put("newLength", newPwd.length() + "");
        params.put("method", "dbk.auth.modifyPswd");
        HttpRequest.send(activity, params, BaseBean.class, new ForgetPwdCallback(activity));
    }
}
