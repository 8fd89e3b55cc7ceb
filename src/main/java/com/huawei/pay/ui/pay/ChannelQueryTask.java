package com.huawei.pay.ui.pay;

import android.app.Activity;

/**
 * Stand-in for the checkout server's channel query of an order: no such server is reachable
 * here, so every query answers "not available" to its callback (on the main thread).
 */
public class ChannelQueryTask {
    /** Hears whether the order's pay channels could be had. */
    public interface Callback {
        void onChannelsQueried(boolean available);
    }

    private final Activity activity;

    private final int queryType;

    public ChannelQueryTask(Activity activity, int queryType) {
        this.activity = activity;
        this.queryType = queryType;
    }

    public void query(String orderId, final Callback callback) {
        if (callback != null && activity != null) {
            activity.runOnUiThread(() -> callback.onChannelsQueried(false));
        }
    }
}
