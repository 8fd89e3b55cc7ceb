/*
 * Starts each checkout server call asynchronously, using one shared pattern. Each start method
 * checks the callback, reads the base URL from ServerConfig and checks the request. It then wraps
 * the callback in ServerRequestCallback and RespCallback, builds an OmCheckoutService for that
 * base URL with ServiceCreator, and enqueues the call. Create-order and pay-apply send the request
 * object as the body. The cancel and query calls put the order number, and for queries also the
 * token, into the path. Problems found before sending go to callback.onFailed with PAY_PARAM_ERROR
 * ("30001").
 */
package com.huawei.petalpayomni.checkout.request.base;

import android.text.TextUtils;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.ServerConfig;
import com.huawei.petalpayomni.ServiceCreator;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;
import com.huawei.petalpayomni.checkout.request.callback.common.RespCallback;
import com.huawei.petalpayomni.checkout.request.callback.common.ServerRequestCallback;
import com.huawei.petalpayomni.checkout.request.cancelorder.req.CancelOrderRequest;
import com.huawei.petalpayomni.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpayomni.checkout.request.payapply.req.PayApplyRequest;
import com.huawei.petalpayomni.checkout.request.payapply.resp.PayApplyResponse;
import com.huawei.petalpayomni.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.QueryOrderRstResponse;
import com.huawei.petalpayomni.checkout.request.querysignorder.req.QueryOrderSignRequest;
import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;

public class OmCheckoutRepository {
    private static final String TAG = "CheckoutRepository";

    /**
     * A null callback returns silently because every failure path needs the callback to report
     * through, so the caller gets no signal.
     */
    public static void startCreateOrder(CreateOrderRequest request, CallbackManager.ServerDataCallback<CreateOrderResponse> callback) {
        Logger2.info(TAG, "startCreateOrder come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startCreateOrder, but callback is null", false);
            return;
        }
        // The base URL is read from ServerConfig on every call, so each request uses whatever
        // value is current at that moment.
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        // The URL is checked before the request, so when both are missing the failure description
        // names the URL.
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startCreateOrder, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startCreateOrder, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startCreateOrder, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startCreateOrder, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        ServerRequestCallback<CreateOrderResponse> serverRequestCallback = new ServerRequestCallback<>(callback);
        Submit<CreateOrderResponse> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, null).createOrder(OmCheckoutURI.PAY_CREATE_ORDER_URL, request);
        // The method returns as soon as the call is enqueued, and the outcome reaches callback
        // later through the two wrappers.
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }

    public static void startCancelOrder(CancelOrderRequest request, CallbackManager.ServerDataCallback<BaseResp> callback) {
        Logger2.info(TAG, "startCancelOrder come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startCancelOrder, but callback is null", false);
            return;
        }
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startCancelOrder, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startCancelOrder, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startCancelOrder, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startCancelOrder, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        ServerRequestCallback<BaseResp> serverRequestCallback = new ServerRequestCallback<>(callback);
        // The order number is appended directly to the path; for example "SO123" gives
        // "/agentpay/api/app/v1/order/SO123", which is sent as a DELETE without a body.
        String uri = OmCheckoutURI.PAY_CANCEL_ORDER_URL + request.getSysTransOrderNo();
        Submit<BaseResp> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, null).cancelOrder(uri);
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }

    public static void startPayApply(PayApplyRequest request, CallbackManager.ServerDataCallback<PayApplyResponse> callback) {
        Logger2.info(TAG, "startPayApply come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startPayApply, but callback is null", false);
            return;
        }
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startPayApply, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startPayApply, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startPayApply, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startPayApply, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        ServerRequestCallback<PayApplyResponse> serverRequestCallback = new ServerRequestCallback<>(callback);
        // Pay-apply posts the whole request object as the body to the fixed pay-apply path, like
        // startCreateOrder.
        Submit<PayApplyResponse> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, null).payApply(OmCheckoutURI.PAY_PAYAPPLY_ORDER_URL, request);
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }

    public static void startQueryOrder(QueryOrderRequest request, CallbackManager.ServerDataCallback<QueryOrderRstResponse> callback) {
        Logger2.info(TAG, "startQueryOrder come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startQueryOrder, but callback is null", false);
            return;
        }
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startQueryOrder, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startQueryOrder, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startQueryOrder, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startQueryOrder, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        // The false here and the true in startLongQueryOrder are the only values passed as the
        // second argument; the other calls use the one-argument constructor.
        ServerRequestCallback<QueryOrderRstResponse> serverRequestCallback = new ServerRequestCallback<>(callback, false);
        // The path is the order number, then "/", then the token; for example "SO123" and "tk"
        // give "/agentpay/api/app/v1/order/result/SO123/tk".
        String uri = OmCheckoutURI.PAY_QUERY_ORDER_URL + request.getSysTransOrderNo() + "/" + request.getRstToken();
        Submit<QueryOrderRstResponse> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, null).queryOrder(uri);
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }

    /**
     * Runs the same checks as startQueryOrder, but uses the long-lived result path and passes
     * headerParam, which may be null, to ServiceCreator.create.
     */
    public static void startLongQueryOrder(QueryOrderRequest request, HeaderParam headerParam, CallbackManager.ServerDataCallback<QueryOrderRstResponse> callback) {
        Logger2.info(TAG, "startLongQueryOrder come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startLongQueryOrder, but callback is null", false);
            return;
        }
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startLongQueryOrder, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startLongQueryOrder, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startLongQueryOrder, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startLongQueryOrder, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        ServerRequestCallback<QueryOrderRstResponse> serverRequestCallback = new ServerRequestCallback<>(callback, true);
        String uri = OmCheckoutURI.PAY_LONG_QUERY_ORDER_URL + request.getSysTransOrderNo() + "/" + request.getRstToken();
        // The only call here that passes header values; every other start method passes null to
        // ServiceCreator.create.
        Submit<QueryOrderRstResponse> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, headerParam).longQueryOrder(uri);
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }

    public static void startQuerySignOrder(QueryOrderSignRequest request, CallbackManager.ServerDataCallback<QueryOrderSignRstResponse> callback) {
        Logger2.info(TAG, "startQuerySignOrder come in", false);
        if (callback == null) {
            AnalyticsHelper.log(TAG, "startQuerySignOrder, but callback is null", false);
            return;
        }
        String baseUrl = ServerConfig.instanceHolder.instance.serverUrls.baseUrl;
        BaseResp baseResp = new BaseResp();
        if (TextUtils.isEmpty(baseUrl)) {
            AnalyticsHelper.log(TAG, "startQuerySignOrder, but url is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startQuerySignOrder, but url is null");
            callback.onFailed(baseResp);
            return;
        }
        if (request == null) {
            AnalyticsHelper.log(TAG, "startQuerySignOrder, but param is null", false);
            baseResp.setResultCode(OmPayResultCode.PAY_PARAM_ERROR);
            baseResp.setResultDesc("startQuerySignOrder, but param is null");
            callback.onFailed(baseResp);
            return;
        }
        ServerRequestCallback<QueryOrderSignRstResponse> serverRequestCallback = new ServerRequestCallback<>(callback);
        // Same order-number-then-token layout, under the "/agentpay/api/app/v1/order/result/sign/"
        // prefix.
        String uri = OmCheckoutURI.PAY_QUERY_SING_ORDER_URL + request.getSysTransOrderNo() + "/" + request.getRstToken();
        Submit<QueryOrderSignRstResponse> submit = ServiceCreator.create(OmCheckoutService.class, baseUrl, null).querySignOrder(uri);
        submit.enqueue(new RespCallback<>(serverRequestCallback));
    }
}
