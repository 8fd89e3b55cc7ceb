package com.huawei.pay.logic.request.auth;

import android.os.Handler;

import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.common.IWalletGateCallback;

/**
 * The card screens' auth: the wallet gateway's auth, answered to the callback when one is given,
 * else to the handler as successWhat or failWhat (with the return code).
 */
public class AuthTask {
    /** Hears the outcome of the auth. */
    public interface Callback {
        void onAuthPassed();

        void onAuthFailed(String returnCode);
    }

    /** flag: the callers' fourth argument; the gateway auth has no option for it. */
    public void start(Handler handler, int successWhat, int failWhat, Callback callback, boolean flag) {
        if (callback == null) {
            WalletGatewayUtil.authWithHandler(handler, successWhat, failWhat);
            return;
        }
        WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                callback.onAuthPassed();
            }

            @Override
            public void onGateFailed(String returnCode) {
                callback.onAuthFailed(returnCode);
            }
        });
    }
}
