package com.huawei.pay.ui.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.logic.common.WalletInfoManager;

/**
 * The checkout's channel query of an order: the payer's wallet info with its pay channel (the
 * query bit WalletInfoManager always sets) from the pay server, for the account key of the order.
 * The callback hears on the main thread whether the channels came.
 */
public class ChannelQueryTask {
    /** Hears whether the order's pay channels could be had. */
    public interface Callback {
        void onChannelsQueried(boolean available);
    }

    private static final int MSG_CHANNELS = 1;

    private static final int MSG_NO_CHANNELS = 2;

    private final Activity activity;

    /** The query's kind (1 a recharge). */
    private final int queryType;

    public ChannelQueryTask(Activity activity, int queryType) {
        this.activity = activity;
        this.queryType = queryType;
    }

    public void query(String orderId, final Callback callback) {
        Handler reply = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onChannelsQueried(msg.what == MSG_CHANNELS);
                }
            }
        };
        WalletInfoManager.getInstance().queryWalletInfo(orderId,
                WalletInfoManager.getQueryFlag(false, false), reply, MSG_CHANNELS, MSG_NO_CHANNELS, false);
    }
}
