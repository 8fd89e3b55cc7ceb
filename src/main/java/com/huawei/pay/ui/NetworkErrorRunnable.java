package com.huawei.pay.ui;

/**
 * Shows the checkout's network error dialog (its button ends the pay with "30005").
 */
class NetworkErrorRunnable implements Runnable {
    private final PayActivity activity;

    NetworkErrorRunnable(PayActivity activity) {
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
