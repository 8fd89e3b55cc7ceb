package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;
import com.caldenex.shexpress.util.StringUtils;
import com.caldenex.shexpress.util.ToastUtils;

/** Checks every input and that both new passwords match, then sends the new password. */
final class RetrieveSubmitClickListener implements View.OnClickListener {
    private final RetrievePwdActivity activity;
    private final CharsPwdViews repeatInput;

    RetrieveSubmitClickListener(RetrievePwdActivity activity, CharsPwdViews repeatInput) {
        this.activity = activity;
        this.repeatInput = repeatInput;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (activity.mobileInput.validate() || activity.authCodeInput.validate() || activity.idInput.validate()
                || activity.newPwdInput.validateNewPassword()) {
            return;
        }
        if (!StringUtils.equals(activity.newPwdInput.getText().toString(), repeatInput.getText().toString())) {
            ToastUtils.show(activity, activity.resourceHelper.getString("sh_setting_twice_password_different"));
            return;
        }
        RetrievePwdActivity.submitNewPassword(activity);
    }
}
