package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the mobile number, then asks for a verification code by SMS. */
final class AuthCodeClickListener implements View.OnClickListener {
    private final RetrievePwdActivity activity;

    AuthCodeClickListener(RetrievePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (!activity.mobileInput.validate()) {
            RetrievePwdActivity.requestAuthCode(activity);
        }
    }
}
