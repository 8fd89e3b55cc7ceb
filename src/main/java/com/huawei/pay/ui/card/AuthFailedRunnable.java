package com.huawei.pay.ui.card;

/**
 * The authorization could not be done: the screen reports it and stays open.
 */
public class AuthFailedRunnable implements Runnable {
    private final CardVerifyNameActivtiy activity;

    private final String code;

    public AuthFailedRunnable(CardVerifyNameActivtiy activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.onAuthFail(code);
    }
}
