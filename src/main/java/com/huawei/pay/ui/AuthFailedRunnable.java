package com.huawei.pay.ui;

/**
 * The checkout's auth failed: the auth-failure dialog (the network error dialog, event
 * EVENT_AUTH_FAIL) ends the pay with "30005".
 */
class AuthFailedRunnable implements Runnable {
    private final PayActivity activity;

    AuthFailedRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.cancelProgress();
            activity.showNetworkErrorDialog();
        }
    }
}
