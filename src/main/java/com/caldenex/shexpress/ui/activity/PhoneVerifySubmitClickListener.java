package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Checks the mobile number and the code entered, then has the code verified. */
final class PhoneVerifySubmitClickListener implements View.OnClickListener {
    private final ShPhoneVerifyActivity activity;

    PhoneVerifySubmitClickListener(ShPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (!activity.mobileView.validate() && !activity.authCodeView.validate()) {
            activity.requestValidate();
        }
    }
}
