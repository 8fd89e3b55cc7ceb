/*
 * Declares bindCard2, which takes a context and BindCardParams, returns a boolean and delivers a
 * BindCardResponse through the callback.
 */
package com.huawei.pay.server.payapi.iface.bankcard;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.wallet.base.WalletProcessTraceBase;

public interface ICardRxq extends WalletProcessTraceBase
{
    boolean bindCard2(Context context, BindCardParams bindCardParams, IRequestCallback<BindCardResponse> requestCallback);
}
