/*
 * Declares the payment calls: start a payment, query its result and report a result. Each takes an
 * Android context, a parameter object and a typed callback for the reply, and returns a boolean
 * whose meaning is left to the implementation.
 */
package com.huawei.pay.server.payapi.iface.pay;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.pay.response.PayResultQueryResponse;
import com.huawei.pay.server.payapi.iface.pay.response.ReportPayResultResponse;

/**
 * 支付接口
 * 
 */
public interface IPayFace
{
    /**
     * 支付请求
     * 
     * @param params
     *            请求参数
     * @param callback
     *            回调
     */
    boolean pay(Context context,PayRequestParams params, IRequestCallback<PayResponse> callback);
    
    /**
     * 查询
     * 
     * @param params
     *            查询参数
     * @param callback
     *            回调
     */
    boolean queryPayResult(Context context, PayResultQueryParams params, IRequestCallback<PayResultQueryResponse> callback);

    /**
     * The reply arrives as a ReportPayResultResponse through the callback.
     */
    boolean reportPayResult(Context context, ReportPayResultParams params, IRequestCallback<ReportPayResultResponse> callback);
}
