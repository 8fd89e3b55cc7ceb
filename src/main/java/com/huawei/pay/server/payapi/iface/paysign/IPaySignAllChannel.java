package com.huawei.pay.server.payapi.iface.paysign;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * Has the server sign an order for the Alipay or the WeChat channel; the answer comes through the
 * callback.
 */
public interface IPaySignAllChannel {
    void payAliPaySign(Context context, PaySignRequestParams params, IRequestCallback<AliPaySignResponse> callback);

    void payWechatSign(Context context, PaySignRequestParams params, IRequestCallback<WechatPaySignResponse> callback);
}
