package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.shexpress.util.PasswordEncryptor;

/** Checks the password entered, then logs in with it (encoded, with its length). */
final class LoginClickListener implements View.OnClickListener {
    private final ShLoginActivity activity;

    LoginClickListener(ShLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (activity.passwordView.validate()) {
            return;
        }
        String password = activity.passwordView.getText().toString();
        activity.login(PasswordEncryptor.encrypt(password), password.length());
    }
}
