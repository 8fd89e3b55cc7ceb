package com.huawei.pay.core;

import android.os.Handler;
import android.os.Looper;

import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.ui.PayInitCallback;

/**
 * The checkout's pay-init: the wallet gateway's auth, whose answer carries the channels the app
 * may be paid with (kept by MerchantManager, which the channel store reads). The answer comes on
 * the main thread: onPayInitReady when the gateway passed, onPayInitFailed(its code) otherwise.
 */
public class PayNetManager {
    public static void requestPayInit(InitParams initParams, PayInitCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                main.post(callback::onPayInitReady);
            }

            @Override
            public void onGateFailed(String returnCode) {
                main.post(() -> callback.onPayInitFailed(returnCode));
            }
        });
    }
}
