package com.huawei.pay.server.payapi.iface.walletinfo;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * Wallet info query; the result arrives through callback as a WalletInfoQueryResponse.
 */
public interface IWalletInfoQueryFace
{
    /**
     * @param context
     *            上下文对象
     * @param params
     *            请求参数
     * @param callback
     *            请求回调
     */
    boolean queryWalletInfo3(Context context, WalletInfoQueryParams params,
        IRequestCallback<WalletInfoQueryResponse> callback);
}
