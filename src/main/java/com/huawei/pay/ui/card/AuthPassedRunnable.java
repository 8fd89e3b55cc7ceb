package com.huawei.pay.ui.card;

/**
 * Authorization passed: the screen ends with result "0".
 */
public class AuthPassedRunnable implements Runnable {
    private final CardVerifyNameActivtiy activity;

    public AuthPassedRunnable(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CardVerifyNameActivtiy.sendVerifyResult(activity, "0");
    }
}
