package com.huawei.pay.ui;

/**
 * The checkout's pay-init answer: the channels are known, so the payer picks one from the list;
 * else the network error shows.
 */
public class PayInitCallback {
    private final PayActivity activity;

    PayInitCallback(PayActivity activity) {
        this.activity = activity;
    }

    public void onPayInitReady() {
        if (!activity.isFinishing()) {
            activity.showPayListView();
        }
    }

    public void onPayInitFailed(String errorCode) {
        PayActivity.showNetworkErrorOnUiThread(activity);
    }
}
