/*
 * Declares two asynchronous subscription operations, listing and cancelling; each takes a context,
 * the request parameters and a callback that receives the parsed response.
 */
package com.huawei.wallet.withhold.server.subscribe;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public interface ISubscribeFace {
    boolean cancelSubscribeOrder(Context context, SubscribeCancelParams subscribeCancelParams, IRequestCallback<RequestResponseBase> iRequestCallback);

    boolean querySubscribeList(Context context, SubscribeParamsBase subscribeParamsBase, IRequestCallback<SubscribeQueryResponse> iRequestCallback);
}
