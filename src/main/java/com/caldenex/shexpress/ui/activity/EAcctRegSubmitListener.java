package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.OpenEAcct;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.PasswordEncoder;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.StringUtils;
import com.caldenex.shexpress.util.ToastUtil;

/**
 * Checks the trade password and its repetition, then opens the e-account on the bound card (the
 * OpenEAcct answer) and shows the success page with request code 100, which closes the form.
 */
final class EAcctRegSubmitListener implements View.OnClickListener, HttpRequest.Callback<OpenEAcct> {
    private final EAcctRegActivity activity;

    EAcctRegSubmitListener(EAcctRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (activity.pwdView.validate() || activity.repeatPwdView.validate()) {
            return;
        }
        String pwd = activity.pwdView.getText().toString();
        if (!StringUtils.equals(pwd, activity.repeatPwdView.getText().toString())) {
            ToastUtil.show(activity, activity.resourceHelper.getString("sh_setting_twice_password_different"));
            return;
        }
        LoadingDialog.show(activity);
        RequestParams params = new RequestParams();
        params.put("cardNo", activity.bankType.getAccountNumber());
        params.put("pwd", PasswordEncoder.encode(pwd));
        params.put("method", "dbk.account.openEAcct");
        HttpRequest.send(activity, params, OpenEAcct.class, this);
    }

    @Override
    public void onSuccess(OpenEAcct data) {
        LoadingDialog.dismiss();
        activity.startActivityForResult(new Intent(activity, SuccessActivity.class).putExtra("EXTRA_RESULT", data), 100);
    }

    @Override
    public void onFailure(OpenEAcct data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
