/*
 * Sends a wallet authentication request to the pay server on a pooled thread and hands the
 * WalletAuthResponse to a callback. walletAuth checks its inputs and queues authNewRequest, which
 * makes one CommonPayServer.walletAuth call and forwards the result.
 */
package com.huawei.pay.server.payapi.impl.walletgateway;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestParamsBase;
import com.huawei.pay.server.payapi.iface.walletgateway.IWalletGateway;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class WalletGatewayImpl implements IWalletGateway {
    public static final String TAG = "WalletGatewayImpl";

    public static void authNewRequest(final WalletAuthParams walletAuthParams, final Context context, final IRequestCallback requestCallback) {
        WalletAuthResponse walletAuthResponse = new CommonPayServer().walletAuth(walletAuthParams, context);
        requestCallback.onResult(walletAuthResponse);
    }

    @Override
    public boolean walletAuth(final Context context, final WalletAuthParams walletAuthParams, final IRequestCallback<WalletAuthResponse> requestCallback) {
        // True only when the task is queued. A null callback returns false after logging. A null
        // params or context gets an immediate client10003 error response, and false is returned.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in authNew()", false);
        } else if (isParamsValid(walletAuthParams, context)) {
            WalletRunnable walletRunnable = () -> authNewRequest(walletAuthParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "jump2weibo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "authParams is invalid in authNew()", false);
            requestCallback.onResult(new WalletAuthResponse("client10003"));
        }
        return boolRst;
    }

    /**
     * Takes any RequestParamsBase, which WalletAuthParams satisfies; only null is rejected.
     */
    public final boolean isParamsValid(RequestParamsBase requestParamsBase, Context context) {
        return requestParamsBase != null && context != null;
    }
}
