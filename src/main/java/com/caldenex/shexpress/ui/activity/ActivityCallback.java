package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** The code button of fast pay: checks the card number and mobile, then asks for the SMS code. */
final class ActivityCallback implements View.OnClickListener {
    private final FastPayActivity activity;

    ActivityCallback(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // each validate answers true when it found an error
        if (!activity.acctNoView.validate() && !activity.mobileView.validate()) {
            activity.authCodeView.startCountdown();
            FastPayActivity.checkMobileLogin(activity);
        }
    }
}
