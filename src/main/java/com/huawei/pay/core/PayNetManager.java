package com.huawei.pay.core;

import android.os.Handler;
import android.os.Looper;

import com.huawei.pay.core.channel.ChannelConfigStore;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.ui.PayInitCallback;

import java.util.List;

/**
 * The checkout's pay-init: the channels the app may be paid with (the channel store). The answer
 * comes on the main thread: onPayInitReady when channels are known, onPayInitFailed("-1")
 * otherwise (no pay-init server is reachable here).
 */
public class PayNetManager {
    public static void requestPayInit(InitParams initParams, PayInitCallback callback) {
        List<Integer> channels = initParams == null ? null
                : ChannelConfigStore.instance.getPayChannels(initParams.applicationId);
        final boolean ready = channels != null && !channels.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callback.onPayInitReady();
            } else {
                callback.onPayInitFailed("-1");
            }
        });
    }
}
