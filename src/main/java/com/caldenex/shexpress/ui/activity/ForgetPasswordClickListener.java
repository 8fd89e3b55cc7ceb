package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/** Opens the page that sets a new login password. */
final class ForgetPasswordClickListener implements View.OnClickListener {
    private final ShLoginActivity activity;

    ForgetPasswordClickListener(ShLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RetrievePwdActivity.class));
    }
}
