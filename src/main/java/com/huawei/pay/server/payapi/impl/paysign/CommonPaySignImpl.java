/*
 * Starts pay-signature requests for the AliPay and WeChat ("TenPay") channels and turns the server
 * reply into typed responses. Both public methods check context, callback and params, wrap a
 * PaySignHttpsBiz in a RequestCallBack and add it to the shared RequestQueue. The result later
 * reaches an IBizResultCallBack, which parses it with parsePaySignResult by channel name and hands
 * it to the caller's callback. A null context or callback only logs, and the caller is never
 * called back. A null params reports the code "client10003".
 */
package com.huawei.pay.server.payapi.impl.paysign;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.paysign.AliPaySignResponse;
import com.huawei.pay.server.payapi.iface.paysign.IPaySignAllChannel;
import com.huawei.pay.server.payapi.iface.paysign.PaySignRequestParams;
import com.huawei.pay.server.payapi.iface.paysign.WechatPaySignResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共信息的外部接口
 */

public class CommonPaySignImpl implements
        IPaySignAllChannel {

    private static final String logTag = CommonPaySignImpl.class.getSimpleName();
    
    /**
     * 支付宝调起支付接口
     * @param context 上下文环境
     * @param params 请求参数
     * @param callback 回调接口
     */
    @Override
    public void payAliPaySign(final Context context,
            final PaySignRequestParams params,
            final IRequestCallback<AliPaySignResponse> callback) {
        // With no context the request cannot be built. With no callback there is nowhere to
        // report, so both cases only log and return.
        if (context == null) {
            LogC.e(logTag, "context is null in paySign()", false);
            return;
        }

        if (callback == null) {
            LogC.e(logTag, "callback is null in paySign()", false);
            return;
        }

        // Missing params are reported through the callback with the code "client10003" instead of
        // being queued.
        if (params == null) {
            LogC.w(logTag, "signParams is invalid in paySign()", false);
            AliPaySignResponse errResponse = new AliPaySignResponse(
                    "client10003");
            callback.onResult(errResponse);
            return;
        }

        // The caller's context is passed as is. PaySignHttpsBiz later reads its package name and
        // uses it for the request.
        PaySignHttpsBiz mPaySignHttpsBiz = new PaySignHttpsBiz(context, params);
        // The request runs through the shared queue. The callback is invoked later from
        // onSuccess or onFailure.
        RequestQueue.getInstance().add(
                new RequestCallBack(mPaySignHttpsBiz, new IBizResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        AliPaySignResponse response;
                        // An empty or null server reply becomes the code "-1" instead of being
                        // parsed.
                        if (!TextUtils.isEmpty(result)) {
                            // The cast holds only when params' channel is "AliPay", because
                            // parsePaySignResult builds the response type from that channel
                            // string. For bad JSON or an unmatched channel it returns null, and
                            // that null reaches the callback.
                            response = (AliPaySignResponse) parsePaySignResult(
                                    params.getChannel(), result);
                        } else {
                            response = new AliPaySignResponse("-1");
                        }
                        callback.onResult(response);
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        // The queue's error code is passed on as the response code, so callers see
                        // transport and server failures in the same shape as parsed results.
                        AliPaySignResponse errResponse = new AliPaySignResponse(
                                errorCode);
                        callback.onResult(errResponse);
                    }
                }));
    }
    
    /**
     * 微信调起支付接口
     * @param context 上下文环境
     * @param params 请求参数
     * @param callback 回调接口
     */
    @Override
    public void payWechatSign(final Context context,
            final PaySignRequestParams params,
            final IRequestCallback<WechatPaySignResponse> callback) {

        // Same guards as the AliPay path: a missing context or callback only logs, and missing
        // params give "client10003".
        if (context == null) {
            LogC.e(logTag, "context is null in paySign()", false);
            return;
        }

        if (callback == null) {
            LogC.e(logTag, "callback is null in paySign()", false);
            return;
        }

        if (params == null) {
            LogC.w(logTag, "signParams is invalid in paySign()", false);
            WechatPaySignResponse errResponse = new WechatPaySignResponse(
                    "client10003");
            callback.onResult(errResponse);
            return;
        }

        PaySignHttpsBiz mPaySignHttpsBiz = new PaySignHttpsBiz(context, params);
        RequestQueue.getInstance().add(
                new RequestCallBack(mPaySignHttpsBiz, new IBizResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        WechatPaySignResponse response;
                        // An empty reply becomes "-1". The cast below holds only when the channel
                        // is "TenPay", and a null parse result is passed on as null.
                        if (!TextUtils.isEmpty(result)) {
                            response = (WechatPaySignResponse) parsePaySignResult(
                                    params.getChannel(), result);
                        } else {
                            response = new WechatPaySignResponse("-1");
                        }
                        callback.onResult(response);
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        // The queue's error code becomes the response code without change.
                        WechatPaySignResponse errResponse = new WechatPaySignResponse(
                                errorCode);
                        callback.onResult(errResponse);
                    }
                }));
    }
    
    /** 解析Http返回的结果 */
    private RequestResponseBase parsePaySignResult(String channel, String result) {
        // Builds a WechatPaySignResponse for "TenPay" or an AliPaySignResponse for "AliPay" from
        // the JSON reply. It returns null for a null reply, an unknown channel or any
        // JSONException.
        LogC.i(logTag, "parsePaySignResult, channel::" + channel, false);
        if (result == null) {
            return null;
        }
        WechatPaySignResponse wechatResponse = null;
        AliPaySignResponse aliPayResponse = null;
        RequestResponseBase wechatOrAliPayResponse = null;

        try {
            JSONObject mJsonObject = new JSONObject(result);
            // The return code and description are always copied. The payment fields are read only
            // when returnCode is "0".
            if ("TenPay".equals(channel)) {
                wechatResponse = new WechatPaySignResponse();
                wechatOrAliPayResponse = wechatResponse;
                wechatResponse.setReturnCode(mJsonObject.optString("returnCode"));
                wechatResponse.setReturnDesc(mJsonObject.optString("returnDesc"));
                if ("0".equals(wechatResponse.getReturnCode())) {
                    // getString makes orderID mandatory on success. If it is missing, the
                    // JSONException path returns null instead of the partly filled response.
                    wechatResponse.setOrderId(mJsonObject.getString("orderID"));
                    wechatResponse.setPartnerId(mJsonObject.optString("customerNumber"));
                    // wxpayInfo is optional. Without it the response keeps the order and partner
                    // fields but no app id, nonce, package, sign or prepay id.
                    JSONObject wechartInfo = mJsonObject.optJSONObject("wxpayInfo");
                    if (wechartInfo != null) {
                        wechatResponse.setAppId(wechartInfo.optString("appID"));
                        wechatResponse.setTimeStamp(wechartInfo.optString("timeStamp"));
                        wechatResponse.setNonceStr(wechartInfo.optString("nonceStr"));
                        wechatResponse.setPackageValue(wechartInfo.optString("strPackage"));
                        wechatResponse.setSign(wechartInfo.optString("paySign"));
                        wechatResponse.setPrepayId(wechartInfo.optString("prepayid"));
                    }
                }
            } else if ("AliPay".equals(channel)) {
                aliPayResponse = new AliPaySignResponse();
                wechatOrAliPayResponse = aliPayResponse;
                aliPayResponse.setReturnCode(mJsonObject.optString("returnCode"));
                aliPayResponse.setReturnDesc(mJsonObject.optString("returnDesc"));
                if ("0".equals(aliPayResponse.getReturnCode())) {
                    // On AliPay success both orderID and customerNumber are required, and a
                    // missing one sends the whole parse to the null result. The other fields
                    // default to empty strings through optString.
                    aliPayResponse.setOrderId(mJsonObject.getString("orderID"));
                    aliPayResponse
                            .setCustomerNumber(mJsonObject.getString("customerNumber"));
                    aliPayResponse.setSign(mJsonObject.optString("sign"));
                    aliPayResponse.setAlipayNotifyURL(mJsonObject.optString("notifyURL"));
                    aliPayResponse.setForexBiz(mJsonObject.optString("forex_biz"));
                    aliPayResponse.setCurrency(mJsonObject.optString("currency"));
                    aliPayResponse.setInvokeUrl(mJsonObject.optString("invokeUrl"));
                }
            } else {
                // wechatOrAliPayResponse is still null here, so an unknown channel yields null.
                LogC.i(logTag, "no channel match, logic error", false);
                return wechatOrAliPayResponse;
            }
            LogC.i(logTag, "params returnCode is "
                    + wechatOrAliPayResponse.getReturnCode() + " returnDesc is "
                    + wechatOrAliPayResponse.getReturnDesc(), false);
            return wechatOrAliPayResponse;
        } catch (JSONException e) {
            LogC.e(logTag, "parsePaySignResult jsonException", 907118110, LogErrorConstant.getLocalAndErrMap("CommonPaySignImpl.parsePaySignResult", "JSONException"), false);
            return null;
        }
    }
}
