package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the mobile number, then asks for the SMS verification code. */
final class SendAuthCodeClickListener implements View.OnClickListener {
    private final ShPhoneVerifyActivity activity;

    SendAuthCodeClickListener(ShPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (!activity.mobileView.validate()) {
            activity.requestLoginCheck();
        }
    }
}
