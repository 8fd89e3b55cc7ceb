package com.huawei.pay.ui.card;

/**
 * The authorization answered "-1" (not verified): the screen ends with that result.
 */
public class AuthErrorRunnable implements Runnable {
    private final CardVerifyNameActivtiy activity;

    public AuthErrorRunnable(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CardVerifyNameActivtiy.sendVerifyResult(activity, "-1");
    }
}
