package com.caldenex.shexpress.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Hands the entered login password back to the caller (as EXTRA_RESULT) once it is valid. */
final class LoginConfirmClickListener implements View.OnClickListener {
    private final LoginPwdActivity activity;

    LoginConfirmClickListener(LoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (activity.pwdView.validate()) {
            return;
        }
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_RESULT", activity.pwdView.getText().toString()));
        activity.finish();
    }
}
