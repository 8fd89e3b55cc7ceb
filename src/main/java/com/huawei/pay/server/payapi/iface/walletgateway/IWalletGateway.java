package com.huawei.pay.server.payapi.iface.walletgateway;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * Wallet authentication entry point; the outcome arrives through callBack as a WalletAuthResponse.
 */
public interface IWalletGateway
{
    /**
     * @param context
     *            上下文对象
     * @param walletAuthParams
     *            认证参数
     * @param callBack
     *            请求回调
     */
    boolean walletAuth(Context context, WalletAuthParams walletAuthParams,
        IRequestCallback<WalletAuthResponse> callBack);
}
