/*
 * Fetches wallet information from the pay server on a pooled thread and delivers the
 * WalletInfoQueryResponse through a callback. queryWalletInfo3 guards its inputs and queues
 * queryWalletInfoRequest, which performs one CommonPayServer.queryWalletInfo call.
 */
package com.huawei.pay.server.payapi.impl.walletinfo;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.walletinfo.IWalletInfoQueryFace;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class WalletInfoQueryImpl implements IWalletInfoQueryFace {
    public static final String TAG = "WalletInfoQueryImpl";

    /**
     * Runs in the queued task and passes the server response to the callback without changing it.
     */
    public static void queryWalletInfoRequest(final WalletInfoQueryParams walletInfoQueryParams, final Context context, final IRequestCallback requestCallback) {
        WalletInfoQueryResponse walletInfoQueryResponse = new CommonPayServer().queryWalletInfo(walletInfoQueryParams, context);
        requestCallback.onResult(walletInfoQueryResponse);
    }

    @Override
    public boolean queryWalletInfo3(final Context context, final WalletInfoQueryParams walletInfoQueryParams, final IRequestCallback<WalletInfoQueryResponse> requestCallback) {
        // True means only that the query was queued. A null callback gives false after a log. A
        // null params or context sends a client10003 error response to the callback synchronously
        // and returns false.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in queryWalletInfo()", false);
        } else if (isParamsValid(walletInfoQueryParams, context)) {
            WalletRunnable walletRunnable = () -> queryWalletInfoRequest(walletInfoQueryParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "walletInfoQueryParams is invalid in queryWalletInfo()", false);
            requestCallback.onResult(new WalletInfoQueryResponse("client10003"));
        }
        return boolRst;
    }

    /**
     * Rejects only null references; the query fields are not checked here.
     */
    public final boolean isParamsValid(WalletInfoQueryParams walletInfoQueryParams, Context context) {
        return walletInfoQueryParams != null && context != null;
    }
}
