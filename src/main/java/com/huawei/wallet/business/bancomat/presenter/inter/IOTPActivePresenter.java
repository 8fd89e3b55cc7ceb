/*
 * Declares the OTP screen's steps: request, resend, verify, countdown on a TextView, back and
 * destroy.
 */
package com.huawei.wallet.business.bancomat.presenter.inter;

import android.widget.TextView;

public interface IOTPActivePresenter {
    void onBackClick();

    void onDestroy();

    void requestOtp();

    void resendOtp();

    void startCountdown(TextView textView);

    void verifyOtp(String str);
}
