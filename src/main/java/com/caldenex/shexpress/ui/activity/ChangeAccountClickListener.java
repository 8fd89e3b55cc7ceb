package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/** Logs in with another account: verifies another phone number. */
final class ChangeAccountClickListener implements View.OnClickListener {
    private final ShLoginActivity activity;

    ChangeAccountClickListener(ShLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ShPhoneVerifyActivity.class));
        activity.finish();
    }
}
